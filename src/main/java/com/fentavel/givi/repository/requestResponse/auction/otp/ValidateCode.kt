/*
 * Immutable value holding an email, a code string and a resetPass flag.
 */
package com.fentavel.givi.repository.requestResponse.auction.otp

data class ValidateCode(
        val email: String,
        val code: String,
        val resetPass: Boolean)
