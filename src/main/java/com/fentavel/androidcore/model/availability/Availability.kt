/*
 * Models stock as either a positive quantity (Available) or SoldOut, and from chooses between
 * them. The sealed base has no CREATOR of its own, so each variant is written and read through its
 * own CREATOR. For example, from(0) or from(-3) gives SoldOut, and from(2) gives Available(2).
 */
package com.fentavel.androidcore.model.availability

import android.os.Parcel
import android.os.Parcelable

sealed class Availability: Parcelable {
	data class Available(val quantity: Int): Availability(){
		companion object {
			@JvmField
			val CREATOR = object: Parcelable.Creator<Availability.Available>{
				override fun createFromParcel(input: Parcel): Availability.Available
					= Availability.Available(input.readInt())

				override fun newArray(size: Int): Array<Available?> = arrayOfNulls(size)
			}
		}
		override fun writeToParcel(destination: Parcel, flags: Int) {
			destination.writeInt(quantity)
		}

		override fun describeContents(): Int = 0
	}

	object SoldOut: Availability(){
		override fun writeToParcel(destination: Parcel, flags: Int) {
			// SoldOut carries no data. This placeholder int is written only so that
			// createFromParcel has a matching value to read and discard, which keeps reads and
			// writes paired.
			destination.writeInt(1)
		}

		override fun describeContents(): Int = 0

		@JvmField
		val CREATOR = object: Parcelable.Creator<Availability.SoldOut>{
			override fun createFromParcel(source: Parcel): Availability.SoldOut {
				source.readInt()
				return Availability.SoldOut
			}

			override fun newArray(size: Int): Array<SoldOut?> = arrayOfNulls(size)
		}
	}

	companion object {
		fun from(quantity: Int): Availability
			= when {
				// Zero and negative counts both collapse to the singleton, so Available never
				// holds a value below 1 when it is built here.
				quantity <= 0 -> Availability.SoldOut
				else -> Availability.Available(quantity)
			}
	}
}
