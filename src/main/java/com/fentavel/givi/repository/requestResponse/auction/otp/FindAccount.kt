package com.fentavel.givi.repository.requestResponse.auction.otp

/**
 * Looks up the account and its auction by email.
 */
data class FindAccount(
        val email: String
)
