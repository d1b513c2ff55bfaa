package com.fentavel.givi.auction.registration.ticketFieldsScreen.model

import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.custom_field.hasRequiredFields

data class PackageCustomFieldContainer(
        val ticket: Package,
        val number: Int, //what number instance of this package is this
        val packageFields: List<CustomField>, // Fields for the ticket holder
        val attendeeFields: List<PackageParticipantInfo>) { //Fields for the participants

    /**
     * attendeeFields must not be empty, or first() throws. Only the first participant is checked
     * because every participant built for a package shares the same field list.
     */
    fun hasRequiredFields() =
            packageFields.hasRequiredFields() || attendeeFields.first().customFields.hasRequiredFields()
}
