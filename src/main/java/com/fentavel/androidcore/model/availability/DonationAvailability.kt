/*
 * Holds whether donations are on and an optional cut-off date. canDonate computes eligibility
 * against the current clock each time it is read. Instances are built from JSON through from, or
 * rebuilt from a Parcel through CREATOR.
 */
package com.fentavel.androidcore.model.availability

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDate
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import org.json.JSONObject
import java.util.Date

data class DonationAvailability(
	val donationsEnabled: Boolean,
	val cutOffDate: Date?): Parcelable {
	/**
	 * True only when donations are enabled and there is either no cut-off or the cut-off is still
	 * in the future. Because after is strict, a cut-off equal to now already blocks donating.
	 */
	val canDonate: Boolean get()
		= donationsEnabled && (cutOffDate == null || cutOffDate.after(Date()))

	override fun describeContents(): Int = 0

	override fun writeToParcel(destination: Parcel, flags: Int) {
		destination.writeInt(if(donationsEnabled) 1 else 0)
		// The date goes in as a nullable Serializable, so a missing cut-off survives the round
		// trip. createFromParcel must read the int first and then the date, in the same order as
		// here.
		destination.writeSerializable(cutOffDate)
	}


	companion object {
		@JvmField
		val CREATOR = object: Parcelable.Creator<DonationAvailability>{
			override fun createFromParcel(source: Parcel): DonationAvailability {
				return DonationAvailability(
					source.readInt() != 0,
					source.readSerializable() as Date?
				)
			}

			override fun newArray(size: Int): Array<DonationAvailability?> = arrayOfNulls(size)
		}

		fun from(json: JSONObject)
			= DonationAvailability(
				json.getSafeBoolean(Keys.DONATIONS_ENABLED),
				json.getNullableDate(Keys.CUTOFF_DATE)
			)
	}

	private enum class Keys(override val value: String): JsonKey{
		DONATIONS_ENABLED("donationsEnabled"),
		CUTOFF_DATE("cutoffDate")
	}
}
