package com.fentavel.givi.auction.registration.ticketFieldsScreen.model

/**
 * Uniquely identifies an attendee.
 */
data class ParticipantIdentifier(
        val packageId: Long,
        val packageNumber: Int,
        val number: Int)
