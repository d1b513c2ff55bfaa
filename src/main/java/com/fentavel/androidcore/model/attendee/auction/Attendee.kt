/*
 * Attendee models one auction attendee, built from a server JSON object by the companion's from,
 * which reads each field through the safe and nullable getter extensions using the private Keys
 * names. The JSON builds nested Contact, PaymentMethod, CustomField, TableSeating and
 * NotificationPreferences values inside the immutable data class. List screens use the instances
 * through matchesTerm for free-text search and matchesFilter for tag-based filters. Mergeable
 * support pairs records by id alone. The derived name is not written to the parcel; it is
 * recomputed from contact and originalPurchaser whenever the primary constructor runs, including
 * after unparcelling.
 */
package com.fentavel.androidcore.model.attendee.auction

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.func.extensions.getNullableJsonArray
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.interfaces.FuzzySearchable
import com.fentavel.androidcore.model.attendee.AttendeeStatus
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethodParceler
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.Filterable
import com.fentavel.androidcore.model.refine_options.StringMenuItem
import com.fentavel.androidcore.model.refine_options.contains
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.remote_resource.RemoteResourceType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.json.JSONException
import org.json.JSONObject

/**
 * Data-class equality compares every constructor field, while canMergeWith compares only id. Two
 * snapshots of the same attendee with different totals are unequal but still mergeable.
 */
@Parcelize
data class Attendee(
    val id: Long,
    val contact: Contact,
    val bidderNumber: Int,
    val attendeeStatus: AttendeeStatus,
    val bidderStatus: BidderStatus,
    val auctionId: Long,
    val ticketId: Long,
    val ticketCode: String?,
    val transactionId: Long,
    @TypeParceler<PaymentMethod?, PaymentMethodParceler>()
    val paymentMethod: PaymentMethod?,
    val packageName: String,
    val totalGiftAssist: Double,
    val totalPaid: Double,
    val totalBilled: Double,
    val totalPending: Double,
    val totalSpent: Double,
    val customFields: List<CustomField>? = null,
    val eventTicket: RemoteResource,
    val originalPurchaser: String? = null,
    val tableSeating: TableSeating? = null,
    val payLaterNotes: String? = null,
    val notificationPreferences: NotificationPreferences = NotificationPreferences(),
) : Mergeable, Filterable, FuzzySearchable, Parcelable {

    /**
     * The amount still owed is billed minus paid, leaving out totalPending and totalGiftAssist.
     * For example, billed 150.0 and paid 100.0 give 50.0. The result goes negative when paid
     * exceeds billed.
     */
    val totalDue: Double get() = totalBilled - totalPaid

    /**
     * falls back to the original purchaser, then to an open ticket label, when the contact has no full name
     */
    @IgnoredOnParcel
    val name: String = contact.name?.fullName ?: originalPurchaser?.let { "Guest of $it" } ?: "Open Ticket"

    /**
     * Every status except INITIAL allows bidding, so any BidderStatus value added later counts as
     * able to bid unless this check changes.
     */
    val canBid: Boolean get() = bidderStatus != BidderStatus.INITIAL

    /**
     * Only another Attendee with the same id qualifies, even if every other field differs.
     */
    override fun canMergeWith(other: Mergeable): Boolean {
        return other is Attendee
            && other.id == this.id
    }

    /**
     * A term matches when it appears as a case-insensitive substring of the name, the bidder
     * number's digits, the email, the company or the original purchaser. Null fields count as no
     * match. For example, the term "42" matches bidder number 1423.
     */
    override fun matchesTerm(search: String): Boolean {

        return when {
            // always match if term is blank
            search.isBlank() -> true

            else -> name.contains(search, ignoreCase = true)
                || bidderNumber.toString().contains(search, ignoreCase = true)
                || contact.email?.contains(search, ignoreCase = true) ?: false
                || contact.company?.contains(search, ignoreCase = true) ?: false
                || originalPurchaser?.contains(search, ignoreCase = true) ?: false
        }
    }

    /**
     * A filter with a null response accepts every attendee. A tag not listed below rejects every
     * attendee.
     */
    override fun matchesFilter(filter: FilterItem): Boolean {

        // if nothing to match against, don't discriminate
        val response = filter.response ?: return true

        // Tags are compared as exact strings. For STATUS, PACKAGE and PAYMENT_TYPE, a response
        // that asMultiMenu cannot turn into a menu gives false. An attendee with no payment method
        // is compared as a StringMenuItem of the empty string.
        return when (filter.tag) {
            "STATUS" -> response.asMultiMenu()?.contains(attendeeStatus) == true
            "PACKAGE" -> response.asMultiMenu()?.contains(StringMenuItem(packageName)) == true
            "OPEN_TICKET" -> {
                // The response's contents are ignored here; this checks the same missing full name
                // that makes name fall back to the guest or open-ticket label.
                contact.name?.fullName == null
            }
            "PAYMENT_TYPE" -> response.asMultiMenu()?.contains(StringMenuItem(paymentMethod?.filterName ?: "")) == true
            else -> false
        }
    }

    /**
     * Seat and section labels for an attendee's table, created from JSON through fromRequest so
     * that a fully blank pair becomes no seating at all.
     */
    @Parcelize
    data class TableSeating(
        val seatLabel: String,
        val sectionLabel: String,
    ) : Parcelable {

        companion object {

            // return null if both seat and section are blank
            fun fromRequest(seatLabel: String, sectionLabel: String) : TableSeating? {
                return when {
                    // Only both-blank labels yield null. A seat of "12" with a blank section still
                    // produces TableSeating("12", "") and keeps the blank label.
                    seatLabel.isBlank() && sectionLabel.isBlank() -> null
                    else -> TableSeating(
                        seatLabel,
                        sectionLabel
                    )
                }
            }
        }
    }

    /**
     * These are the JSON field names read by from. Several differ from the property they fill:
     * ticketId comes from "ticket", ticketCode from "claimCode", eventTicket from "printTicket",
     * and originalPurchaser from "originalTransactionPurchaser". The auction id key is spelled
     * "auctionID".
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        BIDDER_NUMBER("bidderNumber"),
        ATTENDEE_STATUS("attendeeStatus"),
        BIDDER_STATUS("bidderStatus"),
        AUCTION_ID("auctionID"),
        PRINT_TICKET("printTicket"),
        TICKET_ID("ticket"),
        TICKET_CODE("claimCode"),
        TRANSACTION("transactionId"),
        PACKAGE_NAME("packageName"),
        TOTAL_GIFT_ASSIST("totalGiftAssist"),
        TOTAL_PAID("totalPaid"),
        TOTAL_BILLED("totalBilled"),
        TOTAL_PENDING("totalPending"),
        TOTAL_SPENT("totalSpent"),
        PAYMENT_METHOD("paymentMethod"),
        CONTACT("contact"),
        FIELDS("fields"),
        ORIGINAL_PURCHASER("originalTransactionPurchaser"),
        SEAT_LABEL("seatLabel"),
        SECTION_LABEL("sectionLabel"),
        PAY_LATER_NOTES("payLaterNotes"),
        NOTIFICATION_TYPES("notificationTypes"),
    }

    companion object {

        /**
         * Builds an Attendee with fixed values, such as ids of 1, CHECKED_IN and ACTIVE statuses,
         * and zero totals. Any field can be overridden by a named argument. The defaults for
         * ticketCode and eventTicket use empty strings.
         */
        fun default(
            id: Long = 1,
            contact: Contact = Contact(),
            bidderNumber: Int = 1,
            attendeeStatus: AttendeeStatus = AttendeeStatus.CHECKED_IN,
            bidderStatus: BidderStatus = BidderStatus.ACTIVE,
            auctionId: Long = 1,
            ticketId: Long = 1,
            ticketCode: String? = "",
            transactionId: Long = 1,
            paymentMethod: PaymentMethod? = null,
            packageName: String = "Package",
            totalGiftAssist: Double = 0.0,
            totalPaid: Double = 0.0,
            totalBilled: Double = 0.0,
            totalPending: Double = 0.0,
            totalSpent: Double = 0.0,
            customFields: List<CustomField>? = null,
            eventTicket: RemoteResource = RemoteResource(
                RemoteResourceType.AUCTION_TICKET,
                ""
            ),
            originalPurchaser: String? = null,
            tableSeating: TableSeating? = null,
            payLaterNotes: String? = null,
            notificationPreferences: NotificationPreferences = NotificationPreferences(),
        ) = Attendee(
            id = id,
            contact = contact,
            bidderNumber = bidderNumber,
            attendeeStatus = attendeeStatus,
            bidderStatus = bidderStatus,
            auctionId = auctionId,
            ticketId = ticketId,
            ticketCode = ticketCode,
            transactionId = transactionId,
            paymentMethod = paymentMethod,
            packageName = packageName,
            totalGiftAssist = totalGiftAssist,
            totalPaid = totalPaid,
            totalBilled = totalBilled,
            totalPending = totalPending,
            totalSpent = totalSpent,
            customFields = customFields,
            eventTicket = eventTicket,
            originalPurchaser = originalPurchaser,
            tableSeating = tableSeating,
            payLaterNotes = payLaterNotes,
            notificationPreferences = notificationPreferences
        )

        /**
         * Properties declared nullable are read with the getNullable getters, and the rest with
         * the getSafe getters. Parsing a nested object can still throw JSONException.
         */
        @Throws(JSONException::class)
        fun from(jsonObject: JSONObject): Attendee {
            val id = jsonObject.getSafeLong(Keys.ID.value)
            val bidderNumber = jsonObject.getSafeInt(Keys.BIDDER_NUMBER.value)
            // Some reads pass the Keys constant itself and others pass its value string; the
            // extensions accept both forms.
            val attendeeStatus = AttendeeStatus.from(((jsonObject.getSafeInt(Keys.ATTENDEE_STATUS))))
            val auctionId = jsonObject.getSafeLong(Keys.AUCTION_ID.value)
            // The print-ticket string from the JSON becomes the location of an AUCTION_TICKET
            // remote resource.
            val eventTicket = RemoteResource(
                RemoteResourceType.AUCTION_TICKET,
                jsonObject.getSafeString(Keys.PRINT_TICKET)
            )
            val ticketId = jsonObject.getSafeLong(Keys.TICKET_ID)
            val ticketCode = jsonObject.getNullableString(Keys.TICKET_CODE)
            val transactionId = jsonObject.getSafeLong(Keys.TRANSACTION)
            val packageName = jsonObject.getSafeString(Keys.PACKAGE_NAME.value)
            val totalGiftAssist = jsonObject.getSafeDouble(Keys.TOTAL_GIFT_ASSIST.value)
            val totalPaid = jsonObject.getSafeDouble(Keys.TOTAL_PAID.value)
            val totalBilled = jsonObject.getSafeDouble(Keys.TOTAL_BILLED.value)
            val totalPending = jsonObject.getSafeDouble(Keys.TOTAL_PENDING.value)
            val totalSpent = jsonObject.getSafeDouble(Keys.TOTAL_SPENT.value)
            // The payment-method object may be absent, so the nullable result goes straight into
            // PaymentMethod.from.
            val paymentMethod = PaymentMethod.from(jsonObject.getNullableJsonObject(Keys.PAYMENT_METHOD.value))
            val contact = Contact.from(jsonObject.getSafeJsonObject(Keys.CONTACT.value))
            // A missing fields array leaves customFields null, while a present but empty array
            // gives an empty list. For example, "fields": [] yields an empty list, not null.
            val fields = jsonObject.getNullableJsonArray(Keys.FIELDS)?.let { fieldsArray ->
                mutableListOf<CustomField>().apply {
                    // Elements are converted in array order, so customFields keeps the server's
                    // order.
                    for (i in 0 until fieldsArray.length()) {
                        add(CustomField.from(fieldsArray.getSafeJsonObject(i)))
                    }
                }
            }
            val originalPurchaser = jsonObject.getNullableString(Keys.ORIGINAL_PURCHASER)
            val seatLabel = jsonObject.getSafeString(Keys.SEAT_LABEL)
            val sectionLabel = jsonObject.getSafeString(Keys.SECTION_LABEL)
            // Blank seat and section labels together collapse to a null tableSeating.
            val tableSeating = TableSeating.fromRequest(seatLabel, sectionLabel)
            val bidderStatus = BidderStatus.from(jsonObject.getSafeInt(Keys.BIDDER_STATUS))
            val payLaterNotes = jsonObject.getNullableString(Keys.PAY_LATER_NOTES)
            val notificationPreferencesArray = jsonObject.getSafeJsonArray(Keys.NOTIFICATION_TYPES)
            val notificationPreferences = NotificationPreferences.from(notificationPreferencesArray)

            // The name property is computed during this construction from the parsed contact and
            // originalPurchaser.
            return Attendee(
                id = id,
                contact = contact,
                bidderNumber = bidderNumber,
                attendeeStatus = attendeeStatus,
                bidderStatus = bidderStatus,
                auctionId = auctionId,
                ticketId = ticketId,
                ticketCode = ticketCode,
                transactionId = transactionId,
                paymentMethod = paymentMethod,
                packageName = packageName,
                totalGiftAssist = totalGiftAssist,
                totalPaid = totalPaid,
                totalBilled = totalBilled,
                totalPending = totalPending,
                totalSpent = totalSpent,
                customFields = fields,
                eventTicket = eventTicket,
                originalPurchaser = originalPurchaser,
                tableSeating = tableSeating,
                payLaterNotes = payLaterNotes,
                notificationPreferences = notificationPreferences
            )
        }
    }
}
