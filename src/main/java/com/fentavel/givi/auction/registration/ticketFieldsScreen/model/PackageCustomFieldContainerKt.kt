package com.fentavel.givi.auction.registration.ticketFieldsScreen.model

import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.custom_field.CustomField

/**
 * Builds a list of [PackageCustomFieldContainer]s based on the primary contact, the selected packages and the custom fields.
 */
fun buildFieldContainer(primaryContact: Contact?, packageMap: Map<Long, Package>,
                        packageSelection: Map<Long, Int>, customFields: CustomFields,
                        existingContainers: List<PackageCustomFieldContainer>): List<PackageCustomFieldContainer> {

    if (packageSelection.isEmpty())
        return emptyList()

    val result = mutableListOf<PackageCustomFieldContainer>()
    // Working copy, so the caller's list is left alone. Each existing container is removed once
    // matched, so it is reused at most once.
    val toSearch = existingContainers.toMutableList()
    var primaryContactAdded = false

    // Packages missing from packageMap are skipped. Result order follows packageSelection's
    // iteration order.
    packageSelection.forEach { (id, packageCount) ->
        val ticket =
                packageMap[id] ?: return@forEach

        // Get all the fields relevant to this package
        val forTicketHolder =
                customFields.packageFields.filter { id in (it.fieldType as CustomField.FieldType.Package).packages }
        // Every field in each list must have the matching FieldType, or the cast throws.
        val forParticipants =
                customFields.participantFields.filter { id in (it.fieldType as CustomField.FieldType.Attendee).packages }

        (1..packageCount).forEach { number ->

            // Check if the container already exists, if so then use that.
            val container =
                    toSearch.indexOfFirst { it.ticket.id == id }.takeIf { it != -1 }?.let {
                        // A reused container keeps its own number. With a count of 3 and two
                        // existing containers, those two are reused and one is built with number
                        // 3.
                        toSearch.removeAt(it)
                    }

            val toAdd = container ?: run {
                // Build the containers for these participants
                val pInfos = (1..ticket.numberOfAttendees).map { seatNumber ->
                    val holder =
                            if (!primaryContactAdded) { // Add primary contact to the first participant
                                // The contact goes only to the first seat of the first newly built
                                // container.
                                primaryContactAdded = true
                                primaryContact
                            } else null

                    PackageParticipantInfo(ParticipantIdentifier(id, number, seatNumber), holder, forParticipants)
                }

                PackageCustomFieldContainer(ticket, number, forTicketHolder, pInfos)
            }
            result.add(toAdd)
        }
    }

    return result
}
