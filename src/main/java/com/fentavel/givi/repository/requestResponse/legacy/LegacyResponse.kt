/*
 * Holds a call result as either a Success payload or an APIError; the covariant out T lets Error
 * fit any LegacyResponse<T>.
 */
package com.fentavel.givi.repository.requestResponse.legacy

import com.fentavel.androidcore.api.APIError

sealed interface LegacyResponse <out T: Any> {
    data class Success<out T: Any>(val data: T): LegacyResponse<T>
    data class Error(val error: APIError): LegacyResponse<Nothing>
}
