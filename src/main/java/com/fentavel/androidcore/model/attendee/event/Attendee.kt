/*
 * Holds one event attendee as read from a JSON object by from(), and makes it searchable and
 * filterable for list screens through matchesTerm and matchesFilter. Records with the same id are
 * treated as mergeable. The attendee travels between Android components as a Parcelable.
 * writeToParcel and CREATOR write and read the fields by hand, so their order must stay identical.
 * TableSeating is a nested Parcelable that is only created when a seat or section label is
 * present.
 */
package com.fentavel.androidcore.model.attendee.event

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.func.extensions.getNullableJsonArray
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import com.fentavel.androidcore.func.extensions.getSafeBooleanInt
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.ifTrue
import com.fentavel.androidcore.func.extensions.nullIfBlank
import com.fentavel.androidcore.interfaces.FuzzySearchable
import com.fentavel.androidcore.model.attendee.AttendeeStatus
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.filterString
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterOption
import com.fentavel.androidcore.model.refine_options.Filterable
import com.fentavel.androidcore.model.refine_options.StringMenuItem
import com.fentavel.androidcore.model.refine_options.contains
import org.json.JSONObject
import kotlinx.parcelize.parcelableCreator

/**
 * Data-class equality compares every field, while canMergeWith compares only id, so two unequal
 * instances can still be merged.
 */
data class Attendee(
    val id: Long,
    val eventId: Long,
    val transactionId: Long,
    val status: AttendeeStatus,
    val attending: Attending,
    val packageName: String,
    val contact: Contact,
    val originalPurchaser: String?,
    val hasDonation: Boolean,
    val paymentType: PaymentMethodType,
    val customFields: List<CustomField>?,
    val tableSeating: TableSeating?,
    val ticketId: Long,
    val enableAttendeeFieldsForTicket: Boolean
) : Mergeable, Filterable, FuzzySearchable, Parcelable {

    //display name: contact name, else guest of the original purchaser, else an open ticket
    val name = contact.name?.fullName ?: originalPurchaser?.nullIfBlank()?.let { "Guest of $it" } ?: "Open Ticket"

    //interface functions
    override fun matchesFilters(filters: List<FilterItem>) = super<Filterable>.matchesFilters(filters)
    /**
     * A blank search matches everyone. Otherwise the search is a case-insensitive substring test
     * against the display name, the email and the decimal id. For example, "12" matches id 4123,
     * and "open" matches every attendee whose name fell back to "Open Ticket".
     */
    override fun matchesTerm(search: String): Boolean {
        if (search.isBlank()) { return true }

        if (name.contains(search, true)) { return true }
        if (contact.email?.contains(search, true) == true) { return true }
        if (id.toString().contains(search, true)) { return true }

        return false
    }
    override fun matchesFilter(filter: FilterItem): Boolean {
        val response = filter.response ?: return true     //null response can be ignored
        // Each branch yields a nullable Boolean. A response of the wrong kind, for which
        // asMultiMenu or asCheckbox gives null, and any null along a branch collapse to false
        // through the trailing elvis. Unknown tags also give false.
        return when (filter.tag) {
            "ATTENDING"   -> response.asMultiMenu()?.contains(attending)                      //contains attending status?
            "STATUS"      -> response.asMultiMenu()?.contains(status)                         //contains attendee status?
            "PACKAGE"     -> response.asMultiMenu()?.contains(StringMenuItem(packageName))    //contains package name this attendee is registered under?
            "PAYMENT_TYPE"-> response.asMultiMenu()?.contains(StringMenuItem(paymentType.filterString))
            "DONATION"    -> response.asCheckbox()?.checked?.ifTrue { hasDonation }               //has donation?
            else -> false
        } ?: false
    }
    /**
     * Identity for merging is the id alone, whatever the other fields hold.
     */
    override fun canMergeWith(other: Mergeable) = other is Attendee && other.id == this.id

    enum class Attending: FilterOption {
        ATTENDING,
        NOT_ATTENDING;
        override fun displayText(): String = when (this) {
            ATTENDING -> "Attending"
            NOT_ATTENDING -> "Not Attending"
        }
        /**
         * Matches only another Attending with the same constant, so comparing against a different
         * FilterOption type is always false.
         */
        override fun matches(other: FilterOption) = other is Attending && this == other
    }

    //companion data
    private enum class Keys(override val value: String): JsonKey {
        ID("id"),
        EVENT("eventId"),
        /**
         * The JSON key "transaction" fills transactionId.
         */
        TRANSACTION("transaction"),
        STATUS("attendeeStatus"),
        PACKAGE("packageName"),
        CONTACT("contact"),
        NOT_ATTENDING("notAttending"),
        ORIGINAL_PURCHASER("originalPurchaser"),
        HAS_DONATION("hasDonation"),
        PAYMENT_TYPE("paymentType"),
        CUSTOM_FIELDS("fields"),
        SEAT_LABEL("seatLabel"),
        SECTION_LABEL("sectionLabel"),
        /**
         * The ticket id is read from the "package" key, while packageName comes from
         * "packageName".
         */
        TICKET_ID("package"),
        ENABLE_ATTENDEE_FIELDS("enableAttendeeFieldsForTicket")
    }

    companion object {
        /**
         * Scalar fields go through the getSafe helpers, and only originalPurchaser and the custom
         * field array use nullable getters. The argument order in the final constructor call must
         * follow the primary constructor's parameter order.
         */
        fun from(json: JSONObject) = json.run {

            val id = getSafeLong(Keys.ID)
            val eventId = getSafeLong(Keys.EVENT)
            val transact = getSafeLong(Keys.TRANSACTION)
            val status = getSafeInt(Keys.STATUS).let { AttendeeStatus.from(it) }
            val packageName = getSafeString(Keys.PACKAGE)
            val contact = getSafeJsonObject(Keys.CONTACT).let { Contact.from(it) }
            // The JSON stores the negative flag, so true maps to NOT_ATTENDING and anything else
            // maps to ATTENDING.
            val attending = getSafeBoolean(Keys.NOT_ATTENDING).ifTrue { Attending.NOT_ATTENDING } ?: Attending.ATTENDING
            val originalPurchaser = getNullableString(Keys.ORIGINAL_PURCHASER)
            val hasDonation = getSafeBoolean(Keys.HAS_DONATION)
            val paymentType = getSafeString(Keys.PAYMENT_TYPE)
                .let { PaymentMethodType.from(it) }
            // An absent array leaves customFields null, which is distinct from an empty list.
            // Elements are parsed in array order.
            val customFields = getNullableJsonArray(Keys.CUSTOM_FIELDS)
                ?.let {
                    mutableListOf<CustomField>().apply {
                        for (i in 0 until it.length()) {
                            add(CustomField.from(it.getSafeJsonObject(i)))
                        }
                    }
                }
            // Both labels are read as strings, and seating stays null unless at least one of them
            // is non-blank.
            val tableSeating = TableSeating.fromRequest(
                seatLabel = getSafeString(Keys.SEAT_LABEL),
                sectionLabel = getSafeString(Keys.SECTION_LABEL)
            )
            val ticketId = getSafeLong(Keys.TICKET_ID)
            val enableAttendeeFieldsForTicket = getSafeBooleanInt(Keys.ENABLE_ATTENDEE_FIELDS)


            Attendee(id, eventId, transact, status, attending, packageName, contact, originalPurchaser, hasDonation, paymentType, customFields, tableSeating, ticketId, enableAttendeeFieldsForTicket)
        }

        /**
         * Reads fields in exactly the sequence writeToParcel writes them. Adding, removing or
         * reordering a field on one side without the other shifts every later read. The enums come
         * back through valueOf on the stored name, so renaming a constant breaks parcels written
         * before the rename.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<Attendee> {
            override fun createFromParcel(parcel: Parcel) = Attendee(
                id = parcel.readLong(),
                eventId = parcel.readLong(),
                transactionId = parcel.readLong(),
                status = AttendeeStatus.valueOf(parcel.readString()!!),
                attending = Attending.valueOf(parcel.readString()!!),
                packageName = parcel.readString()!!,
                contact = parcelableCreator<Contact>().createFromParcel(parcel),
                originalPurchaser = parcel.readString(),
                hasDonation = parcel.readInt() != 0,
                paymentType = parcel.readParcelable<PaymentMethodType>(Attendee::class.java.classLoader)!!,
                customFields = if (parcel.readInt() == 0) null else mutableListOf<CustomField>().apply {
                    // Reached only after the presence flag was non-zero. The element count comes
                    // next, followed by that many CustomField records.
                    val size = parcel.readInt()
                    repeat(size) { add(CustomField.CREATOR.createFromParcel(parcel)) }
                },
                tableSeating = if (parcel.readInt() != 0) TableSeating.CREATOR.createFromParcel(parcel) else null,
                ticketId = parcel.readLong(),
                enableAttendeeFieldsForTicket = parcel.readInt() != 0,
            )
            override fun newArray(size: Int) = arrayOfNulls<Attendee>(size)
        }
    }
    /**
     * Both labels are kept as given, so one of them may be blank when the other is set.
     */
    data class TableSeating(val seatLabel: String, val sectionLabel: String) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(seatLabel)
            parcel.writeString(sectionLabel)
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<TableSeating> {
                // Pairs with writeToParcel above: seat label first, then section label.
                override fun createFromParcel(source: Parcel) = TableSeating(
                    seatLabel = source.readString()!!,
                    sectionLabel = source.readString()!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<TableSeating>(size)
            }
            /**
             * Returns null only when both labels are blank. For example, seat "" with section "A"
             * still yields TableSeating("", "A").
             */
            fun fromRequest(seatLabel: String, sectionLabel: String): TableSeating? {
                if (seatLabel.isBlank() && sectionLabel.isBlank()) {
                    return null
                }
                return TableSeating(
                    seatLabel = seatLabel,
                    sectionLabel = sectionLabel,
                )
            }
        }
    }
    // start Parcelable
    override fun describeContents() = 0
    /**
     * The layout is three longs, the status and attending names, the package name, the inline
     * contact, the purchaser, the donation int and the payment type. Then come the custom field
     * block, the seating block, the ticket id and the attendee-fields int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(id)
            writeLong(eventId)
            writeLong(transactionId)
            // Enums are written as their names so that CREATOR can rebuild them with valueOf.
            writeString(status.name)
            writeString(attending.name)
            writeString(packageName)
            // The contact is written inline with no class header, which is why CREATOR reads it
            // back with parcelableCreator<Contact>() rather than readParcelable.
            contact.writeToParcel(parcel, flags)
            writeString(originalPurchaser)
            writeInt(if (hasDonation) 1 else 0)
            writeParcelable(paymentType, flags)
            // A 0 or 1 presence flag keeps a null list distinct from an empty one. A 1 is followed
            // by the size and then each field's own parcel data.
            if (customFields == null) { writeInt(0) }
            else {
                writeInt(1)
                writeInt(customFields.size)
                customFields.forEach { it.writeToParcel(parcel, flags) }
            }
            // The same presence flag scheme applies here. CREATOR only calls TableSeating.CREATOR
            // when it reads a non-zero flag.
            if (tableSeating == null) {
                writeInt(0)
            } else {
                writeInt(1)
                tableSeating.writeToParcel(parcel, flags)
            }
            writeLong(ticketId)
            writeInt(if (enableAttendeeFieldsForTicket) 1 else 0)
        }
    }
}
