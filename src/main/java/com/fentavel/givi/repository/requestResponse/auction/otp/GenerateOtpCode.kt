/*
 * Immutable value pairing an email string with a sendSms boolean flag.
 */
package com.fentavel.givi.repository.requestResponse.auction.otp

data class GenerateOtpCode(
        val email: String,
        val sendSms: Boolean
)
