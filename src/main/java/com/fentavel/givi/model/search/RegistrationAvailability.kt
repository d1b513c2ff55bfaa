/*
 * Names three states of an event's registration: available, sold out, closed.
 */
package com.fentavel.givi.model.search

enum class RegistrationAvailability {
    Available,
    SoldOut,
    Closed;
}
