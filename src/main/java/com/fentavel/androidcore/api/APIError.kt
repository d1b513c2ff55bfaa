/*
 * Error payload: a message with an optional error code.
 */
package com.fentavel.androidcore.api

data class APIError(
    val errorMessage: String,
    val errorCode: String? = null
)
