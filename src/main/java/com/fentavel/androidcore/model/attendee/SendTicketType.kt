/*
 * Lists ticket delivery choices, each paired with the string kept in value.
 */
package com.fentavel.androidcore.model.attendee

enum class SendTicketType(val value: String) {
    ALL("all"),
    EMAIL("email"),
    SMS("sms"),
    NONE("")
}
