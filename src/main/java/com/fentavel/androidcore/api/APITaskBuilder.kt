/*
 * Mutable builder that is filled step by step, then turned into an immutable APITask by build.
 */
package com.fentavel.androidcore.api

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter

data class APITaskBuilder<T>(
    val adapter: JsonAdapter<T>,
    var successMessage: String? = null,
    var error: APIError? = null,
    var attemptParseErrorAsSuccess: Boolean = false
) {
    /**
     * Setters return the builder itself so that calls can be chained.
     */
    fun setError(error: APIError?) = apply { this.error = error }

    fun setAttemptParseErrorAsSuccess(attempt: Boolean) = apply { attemptParseErrorAsSuccess = attempt }

    /**
     * Each call copies the current values into a new APITask, so later setter calls do not change
     * tasks already built.
     */
    fun build() = APITask(
        adapter,
        successMessage,
        error,
        attemptParseErrorAsSuccess
    )
}
