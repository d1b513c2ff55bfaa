/*
 * Sorts a flat field list into CustomFields by fieldType. Fields of any other type are dropped,
 * and each filter passes over the whole list.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen.model

import com.fentavel.androidcore.model.custom_field.CustomField

fun List<CustomField>.splitFields() =
    CustomFields(
        eventFields = filter {
            it.fieldType is CustomField.FieldType.Event
        },
        packageFields = filter {
            it.fieldType is CustomField.FieldType.Package
        },
        participantFields = filter {
            it.fieldType is CustomField.FieldType.Attendee
        }
    )
