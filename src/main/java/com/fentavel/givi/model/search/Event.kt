/*
 * Models events returned by search, parsed from JSON into a sealed hierarchy with an auction
 * variant and a fallback variant. Event.from reads the "type" field through FormType and hands the
 * same JSON object to Auction.from or Unsupported.from, and each builds its shared EventDetails
 * from it. The registration properties are computed from baseEvent on every read, so their result
 * depends on the current clock.
 */
package com.fentavel.givi.model.search

import android.os.Parcelable

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeBooleanInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.androidcore.model.availability.DonationAvailability
import com.fentavel.androidcore.model.form.FormType
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.status.Status
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.CustomFields

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

import java.util.Date

sealed interface Event : Parcelable {

    val baseEvent: EventDetails

    /**
     * True when there is no cutoff (null gives a result other than true) or when the cutoff is not
     * yet earlier than now; a new Date is taken on each read.
     */
    val canRegister: Boolean get() =
        baseEvent.registrationCutoff?.before(Date()) != true

    /**
     * Checks run in order, so an inactive event or one past its cutoff reports Closed even when it
     * is also sold out; SoldOut only appears for active events that can still register.
     */
    val registrationAvailability: RegistrationAvailability get() = when {
        baseEvent.state != Status.ACTIVE -> RegistrationAvailability.Closed
        !canRegister -> RegistrationAvailability.Closed
        baseEvent.soldOut -> RegistrationAvailability.SoldOut
        else -> RegistrationAvailability.Available
    }

    companion object {

        /**
         * Only a type that FormType.from maps to AUCTION gets the full auction model; every other
         * result falls back to Unsupported.
         */
        fun from(json: JSONObject): Event {
            return when (FormType.from(json.getSafeString("type"))) {
                FormType.AUCTION -> Auction.from(json)
                else -> Unsupported.from(json)
            }
        }

    }

    @Parcelize
    data class Auction(
        override val baseEvent: EventDetails,
        val packages: List<Package>,
        val customFields: CustomFields,
        val addons: List<AuctionRegistrationItem>,
        val searchTags: List<String>,
        val oneTimeDonationDetails: DonationAvailability,
        val giftAssistDetails: GiftAssistDetails,
        val acceptedPaymentMethods: List<PaymentMethodType>,
        val allowCompanyRegistration: Boolean,
    ) : Event {

        companion object {

            /**
             * Each JSON array is copied by index into a list before mapping. Packages are sorted
             * by ascending weight. Addons whose category has actions disabled are dropped. Search
             * tags and payment methods keep only string entries, so ["a", 3, "b"] yields ["a",
             * "b"].
             */
            fun from(json: JSONObject): Auction {
                return Auction(
                    baseEvent = EventDetails.from(json),
                    packages = json.getSafeJsonArray(Keys.PACKAGES)
                        .let { array -> List(array.length()) { array.getSafeJsonObject(it) } }
                        .map(Package::from)
                        .sortedBy(Package::weight),
                    customFields = json.getSafeJsonObject(Keys.CUSTOM_FIELDS)
                        .let(CustomFields::from),
                    addons = json.getSafeJsonArray(Keys.ADDONS)
                        .let { array -> List(array.length()) { array.getSafeJsonObject(it) } }
                        .map(AuctionRegistrationItem::from)
                        .filter { it.category.areActionsEnabled },
                    searchTags = json.getSafeJsonArray(Keys.SEARCH_TAGS)
                        .let { array -> List(array.length()) { array.get(it) } }
                        .filterIsInstance<String>(),
                    oneTimeDonationDetails = json.getSafeJsonObject(Keys.DONATIONS)
                        .let(DonationAvailability::from),
                    giftAssistDetails = json.getSafeJsonObject(Keys.GIFT_ASSIST)
                        .let(GiftAssistDetails::from),
                    acceptedPaymentMethods = json.getSafeJsonArray(Keys.ACCEPTED_PAYMENTS)
                        .let { array -> List(array.length()) { array.get(it) } }
                        .filterIsInstance<String>()
                        .map(PaymentMethodType::from),
                    allowCompanyRegistration = json.getSafeBooleanInt(Keys.ALLOW_COMPANY_REGISTRATIONS),
                )
            }

            /**
             * The constant names differ from some JSON names: DONATIONS reads
             * "oneTimeDonationDetails", and ALLOW_COMPANY_REGISTRATIONS reads the plural
             * "allowCompanyRegistrations".
             */
            private enum class Keys(override val value: String) : JsonKey {
                PACKAGES("packages"),
                CUSTOM_FIELDS("customFields"),
                ADDONS("addons"),
                SEARCH_TAGS("searchTags"),
                DONATIONS("oneTimeDonationDetails"),
                GIFT_ASSIST("giftAssistDetails"),
                ACCEPTED_PAYMENTS("acceptedPaymentMethods"),
                ALLOW_COMPANY_REGISTRATIONS("allowCompanyRegistrations"),
            }

        }

    }

    /**
     * Keeps only the base details, so events of other types can still be listed and still report
     * registration availability.
     */
    @Parcelize
    data class Unsupported(
        override val baseEvent: EventDetails,
    ) : Event {

        companion object {

            fun from(json: JSONObject): Unsupported {
                return Unsupported(
                    baseEvent = EventDetails.from(json)
                )
            }
        }
    }
}
