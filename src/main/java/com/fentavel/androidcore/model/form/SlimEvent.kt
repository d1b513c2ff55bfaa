/*
 * Carries an event's identifiers, its name, and its registered and weight counts, built from JSON
 * through keyed safe getters and passed between Android components as a Parcelable.
 */
package com.fentavel.androidcore.model.form

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import org.json.JSONObject

data class SlimEvent(
    val eventId: Long,
    val formId: Long,
    val name: String,
    val registered: Int,
    val weight: Int
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Field order here defines the parcel layout that Creator reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(eventId)
        writeLong(formId)
        writeString(name)
        writeInt(registered)
        writeInt(weight)
    }

    companion object {
        /**
         * Each field comes from the key named in Keys through the safe getters.
         */
        fun from(json: JSONObject) = SlimEvent(
                eventId = json.getSafeLong(Keys.EVENT_ID),
                formId = json.getSafeLong(Keys.FORM_ID),
                name = json.getSafeString(Keys.NAME),
                registered = json.getSafeInt(Keys.REGISTERED),
                weight = json.getSafeInt(Keys.WEIGHT))

        @JvmField val CREATOR: Parcelable.Creator<SlimEvent> = Creator()
    }

    class Creator : Parcelable.Creator<SlimEvent> {
        /**
         * Reads in the same order that writeToParcel writes, and a null name makes the non-null
         * assertion throw.
         */
        override fun createFromParcel(parcel: Parcel) = SlimEvent(
                eventId = parcel.readLong(),
                formId = parcel.readLong(),
                name = parcel.readString()!!,
                registered = parcel.readInt(),
                weight = parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<SlimEvent>(size)
    }

    /**
     * Unlike the private key set in MinifiedForm, these keys are public, so other code can refer
     * to the same JSON field names.
     */
    enum class Keys(override val value: String): JsonKey {
        EVENT_ID    ("id"),
        FORM_ID     ("formId"),
        NAME        ("name"),
        REGISTERED  ("registered"),
        WEIGHT      ("weight")
    }
}
