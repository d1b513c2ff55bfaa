/*
 * Immutable holder for one Long account value, compared by value.
 */
package com.fentavel.givi.repository.requestResponse.authentication

data class DeleteAccountRequest(
        val account: Long
)
