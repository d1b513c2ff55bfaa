/*
 * True when the identifier is for this package and its number exceeds quantity: number 3 with
 * quantity 2 gives true.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.ParticipantIdentifier

internal fun isSelectedPackageAboveQuantity(it: ParticipantIdentifier, ticket: Package, quantity: Int): Boolean {
    return it.packageId == ticket.id && it.packageNumber > quantity
}
