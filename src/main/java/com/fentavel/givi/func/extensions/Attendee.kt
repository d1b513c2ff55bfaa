/*
 * Labels an attendee "company - name", or just the name when the company is null or blank.
 */
package com.fentavel.givi.func.extensions

import com.fentavel.androidcore.model.attendee.auction.Attendee

fun Attendee.nameWithCompany(): String =
  contact.company?.takeIf { it.isNotBlank() }
    ?.let { "$it - $name" }
    ?: name
