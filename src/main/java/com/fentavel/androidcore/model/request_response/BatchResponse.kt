package com.fentavel.androidcore.model.request_response

/**
 * Generic wrapper to contain the result of a batch network call.
 */
data class BatchResponse<T : Any> (
    val successes: List<RESTResponse.Success<T>>,
    val errors: List<RESTResponse.Error>
) {
    val singleError get() = successes.isEmpty() && errors.size == 1
    /**
     * Also true when exactly one error, so this holds whenever singleError does. Both are false
     * for an empty batch.
     */
    val multipleErrors get() = successes.isEmpty() && errors.isNotEmpty()
}
