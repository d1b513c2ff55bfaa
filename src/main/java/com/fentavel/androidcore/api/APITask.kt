/*
 * Holds the adapter and error options that APIHandler.apiCall reads for one request.
 */
package com.fentavel.androidcore.api

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter

data class APITask<T>(
    val jsonAdapter: JsonAdapter<T>,
    val successMessage: String? = null,
    val error: APIError? = null,
    val attemptParseErrorAsSuccess: Boolean = false
)
