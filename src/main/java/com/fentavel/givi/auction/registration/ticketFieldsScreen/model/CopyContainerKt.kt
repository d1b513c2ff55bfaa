/*
 * Flattens packages into one labelled entry per attendee, keeping package order and then attendee
 * order, so an empty list gives none.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen.model

fun List<PackageCustomFieldContainer>.flatAttendeeListForCopy(): List<CopyContainer> =
    flatMap {
        packageField -> packageField.attendeeFields.map { attendee ->
            CopyContainer(
                identifier = attendee.identifier,
                text = "${packageField.ticket.name} #${packageField.number} - Attendee #${attendee.identifier.number}"
            )
        }
    }
