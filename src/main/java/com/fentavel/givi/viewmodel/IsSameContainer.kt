/*
 * Two containers match only when their ticket ids and their numbers are both equal, not either
 * alone.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.PackageCustomFieldContainer

internal fun isSameContainer(it: PackageCustomFieldContainer, details: PackageCustomFieldContainer): Boolean {
    return it.ticket.id == details.ticket.id && it.number == details.number
}
