/*
 * Holds the full record of one event and builds it in two ways: from a server JSON object through
 * from, and back from an Android Parcel through the secondary constructor, which the Creator
 * behind CREATOR calls. writeToParcel and that constructor must stay in lockstep, because a Parcel
 * has no field names and values come back purely by position and type. The two paths encode state
 * differently: JSON carries an integer code, while a Parcel carries the enum name.
 */
package com.fentavel.givi.model.search

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDate
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeBooleanInt
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.form.FormType
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.remote_resource.RemoteResourceType
import com.fentavel.androidcore.model.status.Status
import java.util.Date
import org.json.JSONObject

data class EventDetails (
        val id: Long,
        val name: String,
        val description: String,
        val organizationName: String,
        val type: FormType,
        val venue: Address,
        val state: Status,
        val dates: DateRange?,
        val registrationCutoff: Date?,
        val timeZone: String,
        val images: List<RemoteResource>,
        val soldOut: Boolean
): Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Every non-null field is
     * asserted with !!, so a Parcel laid out any other way fails with a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            FormType.valueOf(parcel.readString()!!),
            parcel.readParcelable(EventDetails::class.java.classLoader)!!,
            Status.valueOf(parcel.readString()!!),
            parcel.readParcelable(EventDetails::class.java.classLoader),
            parcel.readSerializable() as Date?,
            parcel.readString()!!,
            ArrayList<RemoteResource>().apply {
                // The image count is written before the items, so this loop knows where the list
                // ends; a count of three reads exactly three parcelables.
                repeat(parcel.readInt()) {
                    add(parcel.readParcelable(EventDetails::class.java.classLoader)!!)
                }
            },
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(organizationName)
        // Enums are stored by name and restored with valueOf, which throws if the enum no longer
        // has that name.
        parcel.writeString(type.name)
        parcel.writeParcelable(venue, flags)
        parcel.writeString(state.name)
        // dates and registrationCutoff may be null; writeParcelable and writeSerializable record
        // the null, so the matching reads return null.
        parcel.writeParcelable(dates, flags)
        parcel.writeSerializable(registrationCutoff)
        parcel.writeString(timeZone)
        parcel.writeInt(images.size)
        images.forEach { parcel.writeParcelable(it, flags) }
        // The Boolean goes out as 1 or 0, and the reading side treats any non-zero value as true.
        parcel.writeInt(if (soldOut) 1 else 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<EventDetails> {
        override fun createFromParcel(parcel: Parcel): EventDetails = EventDetails(parcel)
        override fun newArray(size: Int): Array<EventDetails?> = arrayOfNulls(size)
    }

    /**
     * These are the JSON field names that from uses; SOLD_OUT is the only snake_case key, so it
     * has to match the server's spelling exactly.
     */
    private enum class Keys(override val value: String): JsonKey {
        ID("id"),
        NAME("name"),
        DESCRIPTION("description"),
        ORGANIZATION_NAME("organizationName"),
        TYPE("type"),
        STATE("state"),
        VENUE("venue"),
        DATES("dates"),
        TIMEZONE("timeZone"),
        IMAGES("images"),
        REGISTRATION_CUTOFF("registrationCutoff"),
        SOLD_OUT("sold_out")
    }
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EventDetails> = Creator()

        fun from(json: JSONObject): EventDetails {
            val id = json.getSafeLong(Keys.ID)
            val name = json.getSafeString(Keys.NAME)
            val description = json.getSafeString(Keys.DESCRIPTION)
            val organizationName = json.getSafeString(Keys.ORGANIZATION_NAME)
            val type = FormType.from(json.getSafeString(Keys.TYPE))
            // State arrives here as an integer code, while the Parcel path stores it by enum name.
            val state = Status.from(json.getSafeInt(Keys.STATE))
            val venue = Address.from(json.getSafeJsonObject(Keys.VENUE))
            // When getNullableJsonObject yields null, DateRange.from is skipped and dates stays
            // null.
            val dates = json.getNullableJsonObject(Keys.DATES)?.let(DateRange::from)
            val timezone = json.getSafeString(Keys.TIMEZONE)
            // For an images array of ["a.png", 7, "b.png"], only the two strings become IMAGE
            // resources, and they keep their original order.
            val imagesJson = json.getSafeJsonArray(Keys.IMAGES)
            // Only string entries of the array are used as image URLs
            val images = (0 until imagesJson.length())
                    .map { imagesJson.get(it) }
                    .filterIsInstance<String>()
                    .map { RemoteResource(
                    type = RemoteResourceType.IMAGE,
                    url = it
            ) }
            val registrationCutoff = json.getNullableDate(Keys.REGISTRATION_CUTOFF)
            val soldOut = json.getSafeBooleanInt(Keys.SOLD_OUT);
             return EventDetails(
                    id = id,
                    name = name,
                    description = description,
                    organizationName = organizationName,
                    type = type,
                    venue = venue,
                    state = state,
                    dates = dates,
                    timeZone = timezone,
                    images = images,
                    registrationCutoff = registrationCutoff,
                    soldOut = soldOut
            )
        }



    }

}
