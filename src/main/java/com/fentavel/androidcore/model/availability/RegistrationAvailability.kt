/*
 * Decides whether registration is open from a sold-out flag and an optional cut-off.
 */
package com.fentavel.androidcore.model.availability

import java.util.Date

data class RegistrationAvailability(
	val isSoldOut: Boolean,
	val cutOffDate: Date?){
	fun isAvailable(): Boolean {
		// The local copy lets when smart-cast the nullable property to Date.
		val cutOffDate = this@RegistrationAvailability.cutOffDate
		return when(cutOffDate){
			null -> !isSoldOut
			else -> !isSoldOut && Date().before(cutOffDate)
		}
	}
}
