package com.fentavel.androidcore.model.request_response

import com.fentavel.androidcore.api.APIError

/**
 * Generic wrapper response object to contain the result of a network call.
 * As network calls can succeed, fail or be cancelled, this class has a subclass for each outcome.
 */
sealed class RESTResponse<out T> {
    /**
     * Used to contain a network response object successfully returned by the backend.
     *
     * @property   data - the data returned in the network response body.
     */
    data class Success<out T : Any>(val data: T) : RESTResponse<T>()

    /**
     * Used to contain a network response error.
     *
     * @property   error - an [APIError] object representing the error.
     */
    data class Error(val error: APIError, val errorData: Any? = null) : RESTResponse<Nothing>()

    /**
     * Used when a network call is cancelled.
     */
    object Cancelled: RESTResponse<Nothing>()
}
