/*
 * Holds custom fields in three groups: package, participant and event. It can be built from a JSON
 * object, with each array entry passed to CustomField.from. It is parcelled as three blocks, each
 * a count followed by that many elements. CREATOR must read the blocks in the same order that
 * writeToParcel writes them.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen.model

import android.os.Parcel
import android.os.Parcelable

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.custom_field.CustomField

import org.json.JSONObject

data class CustomFields(
    val packageFields: List<CustomField> = listOf(),
    val participantFields: List<CustomField> = listOf(),
    val eventFields: List<CustomField> = listOf(),
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The block order here is package, participant, event, and createFromParcel reads it back in
     * that order. If either side changes order alone, the lists are swapped or the counts are
     * misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(packageFields.size)
        for (element in packageFields)
            dest.writeParcelable(element, flags)

        dest.writeInt(participantFields.size)
        for (element in participantFields)
            dest.writeParcelable(element, flags)

        dest.writeInt(eventFields.size)
        for (element in eventFields)
            dest.writeParcelable(element, flags)

    }
    /**
     * These are the JSON keys for the three arrays. The participant list is read from the
     * "attendee" key.
     */
    enum class Keys(override val value: String) : JsonKey {
        PACKAGE("package"),
        EVENT("event"),
        PARTICIPANT("attendee"),
    }
    companion object {
        /**
         * The arrays are read event first, but named arguments put each list in the right
         * property.
         */
        fun from(json: JSONObject): CustomFields {

            val eventArray = json.getSafeJsonArray(Keys.EVENT)
            val eventFields = mutableListOf<CustomField>()

            for (i in 0 until eventArray.length()) {
                val current = eventArray.getSafeJsonObject(i)
                eventFields.add(CustomField.from(current))
            }

            val packageArray = json.getSafeJsonArray(Keys.PACKAGE)
            val packageFields = mutableListOf<CustomField>()

            for (i in 0 until packageArray.length()) {
                val current = packageArray.getSafeJsonObject(i)
                packageFields.add(CustomField.from(current))
            }

            val participantArray = json.getSafeJsonArray(Keys.PARTICIPANT)
            val participantFields = mutableListOf<CustomField>()

            for (i in 0 until participantArray.length()) {
                val current = participantArray.getSafeJsonObject(i)
                participantFields.add(CustomField.from(current))
            }

            return CustomFields(
                packageFields = packageFields,
                participantFields = participantFields,
                eventFields = eventFields
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CustomFields> = object : Parcelable.Creator<CustomFields> {
            override fun createFromParcel(source: Parcel): CustomFields {

                val packages = mutableListOf<CustomField>()

                val packageSize = source.readInt()
                for (i in 0 until packageSize)
                    // The !! throws if the parcel holds a null element at this position.
                    // CustomFields' class loader is the one used to rebuild each CustomField.
                    packages.add(source.readParcelable(CustomFields::class.java.classLoader)!!)

                val participants = mutableListOf<CustomField>()
                val participantsSize = source.readInt()

                for (i in 0 until participantsSize)
                    participants.add(source.readParcelable(CustomFields::class.java.classLoader)!!)

                val events = mutableListOf<CustomField>()
                val eventsSize = source.readInt()

                for (i in 0 until eventsSize)
                    events.add(source.readParcelable(CustomFields::class.java.classLoader)!!)

                return CustomFields(
                    packageFields = packages,
                    participantFields = participants,
                    eventFields = events
                )
            }

            // This returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<CustomFields?> {
                return arrayOfNulls(size)
            }
        }
    }
}
