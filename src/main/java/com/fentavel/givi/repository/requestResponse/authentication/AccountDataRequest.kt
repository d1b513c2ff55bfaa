/*
 * Wraps a single Long account value in an immutable data class.
 */
package com.fentavel.givi.repository.requestResponse.authentication

data class AccountDataRequest(
        val account: Long
)
