/*
 * Holds a session id and token, deriving validity once when constructed.
 */
package com.fentavel.givi.func.extension

data class SessionWrapper(
    val id: Long,
    val token: String?
) {
    val isValid: Boolean = id > 0 && token != null
    val idIfValid = if (isValid) id else null
}
