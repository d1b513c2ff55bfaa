/*
 * Builds an immutable event model from a JSON object through the companion from function, which
 * reads each field by the keys in the private Keys enum and passes nested objects and arrays to
 * the from functions of the related model types. Custom fields are parsed the same way by the
 * nested CustomFields.from, from a sub-object of the event JSON. Each call reads only the
 * JSONObject it is given, and both from functions declare that they can throw JSONException.
 */
package com.fentavel.androidcore.model.events

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeBooleanInt
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.availability.DonationAvailability
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.dates.nullIfEmpty
import com.fentavel.androidcore.model.events.packages.Package
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.promo_codes.PromoCode
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

/**
 * A class modeling a standard event.
 * @property acceptedPaymentMethods [PaymentMethodType]s that the Event is configured to accept.
 */
data class StandardEvent(
    val id: Long,
    val name: String,
    val organizationName: String,
    val description: String,
    val venue: Address,
    val customMessaging: Messaging,
    val giftAssistDetails: GiftAssistDetails,
    val oneTimeDonationDetails: DonationAvailability,
    val state: EventState,
    val timeZone: TimeZone,
    val dates: DateRange?,
    val acceptedPaymentMethods: List<PaymentMethodType>,
    val promoCodes: List<PromoCode>,
    val packages: List<Package>,
    val customFields: CustomFields,
    val enableAttendeeDetails: Boolean
) {

    /**
     * Holds the text read from the top-level closed_sold_message key rather than from a nested
     * object.
     */
    data class Messaging(val closedSoldOut: String)

    /**
     * Groups custom fields by the level they apply to; each list keeps the order of its JSON
     * array.
     */
    data class CustomFields(
        val eventFields: List<CustomField>,
        val packageFields: List<CustomField>,
        val participantFields: List<CustomField>
    ) {

        /**
         * Computed once at construction; true when any of the three lists has an entry, e.g. empty
         * event and package lists with one participant field give true.
         */
        val hasFields: Boolean = eventFields.isNotEmpty() ||
                packageFields.isNotEmpty() || participantFields.isNotEmpty()

        companion object {
            @Throws(JSONException::class)
            fun from(json: JSONObject): CustomFields {
                val eventArray = json.getSafeJsonArray(Keys.EVENT)
                val packageArray = json.getSafeJsonArray(Keys.PACKAGE)
                val participantArray = json.getSafeJsonArray(Keys.PARTICIPANT)
                // Maps each index from 0 to length minus one through CustomField.from, so list
                // order matches the JSON array and an empty array gives an empty list.
                return CustomFields(
                    (0 until eventArray.length()).map { CustomField.from(eventArray.getSafeJsonObject(it)) },
                    (0 until packageArray.length()).map { CustomField.from(packageArray.getSafeJsonObject(it)) },
                    (0 until participantArray.length()).map { CustomField.from(participantArray.getSafeJsonObject(it)) }
                )
            }
        }

        /**
         * Implements JsonKey so these constants can be passed straight to the getSafe extension
         * functions.
         */
        private enum class Keys(override val value: String) : JsonKey {
            EVENT("event"),
            PACKAGE("package"),
            /**
             * Participant fields are read from the JSON key "attendee", not "participant".
             */
            PARTICIPANT("attendee")
        }
    }

    companion object {
        @Throws(JSONException::class)
        fun from(json: JSONObject): StandardEvent {
            // The arrays are fetched up front so that their lengths can drive the index ranges in
            // the constructor call below.
            val paymentMethodArray = json.getSafeJsonArray(Keys.ACCEPTED_PAYMENT_METHODS)
            val promoCodeArray = json.getSafeJsonArray(Keys.PROMO_CODES)
            val packageArray = json.getSafeJsonArray(Keys.PACKAGES)
            // Arrays are mapped by index in order. dates is null when getNullableJsonObject
            // returns null or when nullIfEmpty returns null. The time zone comes from
            // TimeZone.getTimeZone, which yields GMT for an ID it does not recognise. The status
            // int is converted by EventState.from.
            return StandardEvent(
                id = json.getSafeLong(Keys.ID),
                name = json.getSafeString(Keys.NAME),
                organizationName = json.getSafeString(Keys.ORGANIZATION_NAME),
                description = json.getSafeString(Keys.DESCRIPTION),
                venue = Address.from(json.getSafeJsonObject(Keys.VENUE)),
                customMessaging = Messaging(json.getSafeString(Keys.MESSAGING_CLOSED)),
                giftAssistDetails = GiftAssistDetails.from(json.getSafeJsonObject(Keys.GIFT_ASSIST_DETAILS)),
                oneTimeDonationDetails = DonationAvailability.from(json.getSafeJsonObject(Keys.ONE_TIME_DONATION_DETAILS)),
                state = EventState.from(json.getSafeInt(Keys.STATE)),
                timeZone = TimeZone.getTimeZone(json.getSafeString(Keys.TIMEZONE)),
                dates = json.getNullableJsonObject(Keys.DATES)?.let { DateRange.from(it).nullIfEmpty() },
                // Only string entries are treated as payment method types
                acceptedPaymentMethods = (0 until paymentMethodArray.length())
                    .map { paymentMethodArray.get(it) }
                    .filterIsInstance<String>()
                    .map { PaymentMethodType.from(it) },
                promoCodes = (0 until promoCodeArray.length()).map { PromoCode.from(promoCodeArray.getSafeJsonObject(it)) },
                packages = (0 until packageArray.length()).map { Package.from(packageArray.getSafeJsonObject(it)) },
                customFields = CustomFields.from(json.getSafeJsonObject(Keys.CUSTOM_FIELDS)),
                enableAttendeeDetails = json.getSafeBooleanInt(Keys.ENABLE_ATTENDEE_DETAILS)
            )
        }
    }

    /**
     * Several keys differ from the property they fill: state is read from "status", promoCodes
     * from "promos" and customMessaging from "closed_sold_message".
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        NAME("name"),
        ORGANIZATION_NAME("organizationName"),
        DESCRIPTION("description"),
        VENUE("venue"),
        MESSAGING_CLOSED("closed_sold_message"),
        GIFT_ASSIST_DETAILS("giftAssistDetails"),
        ONE_TIME_DONATION_DETAILS("oneTimeDonationDetails"),
        STATE("status"),
        TIMEZONE("timeZone"),
        DATES("dates"),
        ACCEPTED_PAYMENT_METHODS("acceptedPaymentMethods"),
        PROMO_CODES("promos"),
        PACKAGES("packages"),
        CUSTOM_FIELDS("customFields"),
        ENABLE_ATTENDEE_DETAILS("enableAttendeeDetails")
    }
}
