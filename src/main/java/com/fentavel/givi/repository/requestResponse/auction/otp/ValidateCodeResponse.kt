/*
 * Holds two nullable strings, apiToken and resetKey; check each for null before use.
 */
package com.fentavel.givi.repository.requestResponse.auction.otp

data class ValidateCodeResponse(
        val apiToken: String?,
        val resetKey: String?
)
