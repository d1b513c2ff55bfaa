/*
 * Models whether a custom field must be filled in, as one of three variants read from JSON and
 * passed between Android components through a Parcel. from() matches the "type" string exactly:
 * "required" and "requiredIfAbove" pick those variants, and any other value falls back to
 * NotRequired. The two singleton variants write a placeholder int and, on reading, discard it and
 * return the same object instance. RequiredIfAbove writes only its amount as a double and rebuilds
 * itself from that.
 */
package com.fentavel.androidcore.model.custom_field

import android.os.Parcel
import android.os.Parcelable

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeString

import org.json.JSONObject

sealed interface RequirementDetails : Parcelable {
    object NotRequired : RequirementDetails, Parcelable {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotRequired> {
            override fun createFromParcel(parcel: Parcel): NotRequired {
                // Consumes the placeholder int written by writeToParcel so that anything parceled
                // after this object is read from the right position.
                parcel.readInt()
                return NotRequired
            }

            override fun newArray(size: Int): Array<NotRequired?> {
                return arrayOfNulls(size)
            }
        }



        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a placeholder so the singleton still has a slot in the parcel, which
            // createFromParcel reads back and discards.
            parcel.writeInt(1)
        }
    }

    data class RequiredIfAbove(val amount: Double) : RequirementDetails, Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(amount)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RequiredIfAbove> {
                override fun createFromParcel(parcel: Parcel): RequiredIfAbove {
                    // Reads the single double written by writeToParcel, so the threshold
                    // round-trips unchanged.
                    return RequiredIfAbove(parcel.readDouble())
                }

                override fun newArray(size: Int): Array<RequiredIfAbove?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    object Required : RequirementDetails, Parcelable {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Required> {
            override fun createFromParcel(parcel: Parcel): Required {
                parcel.readInt()
                return Required
            }

            override fun newArray(size: Int): Array<Required?> {
                return arrayOfNulls(size)
            }
        }



        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    companion object {
        private enum class Keys(override val value: String) : JsonKey {
            TYPE("type"),
            AMOUNT("amount")
        }

        fun from(json: JSONObject): RequirementDetails {
            val type = json.getSafeString(Keys.TYPE)

            // Matching is exact and case-sensitive, so "Required" or "required_if_above" also
            // yield NotRequired.
            return when {
                type == "required" -> Required
                // For example, {"type":"requiredIfAbove","amount":50.0} yields
                // RequiredIfAbove(50.0), with the amount read through getSafeDouble.
                type == "requiredIfAbove" -> RequiredIfAbove(json.getSafeDouble(Keys.AMOUNT))
                else -> NotRequired
            } }
    }
}
