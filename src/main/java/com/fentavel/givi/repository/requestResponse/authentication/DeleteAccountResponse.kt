/*
 * Pairs a success flag with a list of error strings, which may be empty.
 */
package com.fentavel.givi.repository.requestResponse.authentication

data class DeleteAccountResponse(
        val success: Boolean,
        val error: List<String>
)
