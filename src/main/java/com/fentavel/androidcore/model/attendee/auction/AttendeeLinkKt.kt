/*
 * Builds an AttendeeLink from an Attendee, using an empty Name when the contact has no name.
 */
@file:JvmName("AttendeeLinkKt")

package com.fentavel.androidcore.model.attendee.auction

import com.fentavel.androidcore.model.contact.Name

fun Attendee.toLink() =
    AttendeeLink(
        id = id,
        bidderNumber = bidderNumber,
        bidderName = contact.name ?: Name.emptyName()
    )
