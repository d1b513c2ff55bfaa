/*
 * Pairs a participant identifier with its display label.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen.model

data class CopyContainer(
    val identifier: ParticipantIdentifier,
    val text: String
)
