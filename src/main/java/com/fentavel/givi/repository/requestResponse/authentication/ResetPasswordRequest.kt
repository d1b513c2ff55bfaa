package com.fentavel.givi.repository.requestResponse.authentication

/**
 * The email the password-reset message goes to.
 */
data class ResetPasswordRequest(
        val email: String
)
