/*
 * Immutable value bundling a Long accountId with password and resetKey strings.
 */
package com.fentavel.givi.repository.requestResponse.authentication

data class CreatePasswordRequest(
        val accountId: Long,
        val password: String,
        val resetKey: String
)
