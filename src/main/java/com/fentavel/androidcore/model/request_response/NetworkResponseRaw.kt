package com.fentavel.androidcore.model.request_response

import com.fentavel.androidcore.api.APIError

/**
 * Generic network response object containing the raw data from the network result.
 */
sealed class NetworkResponseRaw {
    /**
     * Used to contain a raw network response object containing successfully returned data.
     * That data is captured in this class as a raw string.
     *
     * @property data - the successfully returned raw data.
     */
    data class Success(val data: String) : NetworkResponseRaw()

    /**
     * Used to contain a raw network response object containing error data.
     * The error data is saved as a raw string.
     *
     * @property data - the error raw string.
     */
    data class ParcelableError(val data: String) : NetworkResponseRaw()

    /**
     * Used to contain a network response error.
     *
     * @property   error - an [APIError] object representing the error.
     */
    data class Error(val error: APIError) : NetworkResponseRaw()

    /**
     * Used when a network call is cancelled.
     */
    object Cancelled : NetworkResponseRaw()
}
