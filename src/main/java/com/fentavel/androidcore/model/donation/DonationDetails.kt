/*
 * Turns a donation configuration JSON object into an immutable DonationDetails value, and also
 * builds a fixed sample instance. The from parser hands each nested object to that type's own from
 * parser and builds each list by walking a JSON array by index. Integer codes for the phone and
 * opt-in settings map to enum constants through lookup tables that fall back to a default
 * constant. Keys holds every JSON field name the parser reads.
 */
package com.fentavel.androidcore.model.donation

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.model.availability.DonationAvailability
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.dedication.Dedication
import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.androidcore.model.form.FormType
import com.fentavel.androidcore.model.form.MinifiedForm
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.restriction.Restriction
import com.fentavel.androidcore.model.status.Status

import org.json.JSONException
import org.json.JSONObject

data class DonationDetails(
    val form : MinifiedForm,
    val availability : DonationAvailability,
    val amountDetails : DonationAmountDetails,
    val dedications : List<Dedication>,
    val restrictions : List<Restriction>,
    val customFields : List<CustomField>,
    val giftAssistDetails : GiftAssistDetails,
    val phoneRequirement: PhoneRequirement,
    val optInDisplay: OptInDisplay,
    val acceptedPaymentMethods: List<PaymentMethodType>
)  {
    companion object {
        /**
         * Declares JSONException so Java callers have to handle it when parsing fails.
         */
        @Throws(JSONException::class)
        fun from (json: JSONObject): DonationDetails {
            // Structure Objects
            val form = MinifiedForm.from(json.getSafeJsonObject(Keys.FORM))
            val availability = DonationAvailability.from(json.getSafeJsonObject(Keys.AVAILABILITY))
            val amountDetails = DonationAmountDetails.from(json.getSafeJsonObject(Keys.AMOUNTS))

            // Flat Arrays
            val dedications = mutableListOf<Dedication>().apply {
                // Each array is walked from index 0 up to, but not including, its length. The list
                // keeps the JSON order, and an empty array gives an empty list.
                val array = json.getSafeJsonArray(Keys.DEDICATIONS)
                (0 until array.length()).forEach {
                    add(Dedication.from(array.getSafeJsonObject(it)))
                }
            }
            val restrictions = mutableListOf<Restriction>().apply {
                val array = json.getSafeJsonArray(Keys.RESTRICTIONS)
                (0 until array.length()).forEach {
                    add(Restriction.from(array.getSafeJsonObject(it)))
                }
            }
            val customFields = mutableListOf<CustomField>().apply {
                val array = json.getSafeJsonArray(Keys.CUSTOM_FIELDS)
                (0 until array.length()).forEach {
                    add(CustomField.Companion.from(array.getSafeJsonObject(it)))
                }
            }
            val giftAssistDetails = GiftAssistDetails.from(json.getSafeJsonObject(Keys.GIFT_ASSIST))

            // Enum Lists
            val paymentMethods = mutableListOf<PaymentMethodType>().apply {
                val array = json.getSafeJsonArray(Keys.ACCEPTED_PAYMENT_METHODS)
                (0 until array.length()).forEach {
                    // The raw element is read, and only String entries are converted. Numbers,
                    // objects and JSONObject.NULL are skipped without error, so this list can be
                    // shorter than the JSON array.
                    val obj = array.get(it)
                    if (obj is String) {
                        add(PaymentMethodType.from(obj))
                    }
                }
            }

            // phoneRequirement and optInDisplay are named arguments because they come after the
            // positional ones. The default passed to getSafeInt is OPTIONAL's own code 6, and from
            // also maps any unknown code to OPTIONAL, so both routes give the same constant.
            return DonationDetails(
                form,
                availability,
                amountDetails,
                dedications,
                restrictions,
                customFields,
                giftAssistDetails,
                phoneRequirement = PhoneRequirement.from(json.getSafeInt(Keys.PHONE_REQUIREMENT, PhoneRequirement.OPTIONAL.value)),
                optInDisplay = OptInDisplay.from(json.getSafeInt(Keys.OPT_IN_DISPLAY, OptInDisplay.SHOWN_CHECKED.value)),
                acceptedPaymentMethods = paymentMethods
            )
        }

        /**
         * Builds a hard-coded instance without reading any JSON. Every field is a literal, and
         * acceptedPaymentMethods is set to every PaymentMethodType case.
         */
        fun default(): DonationDetails {
            return DonationDetails(
                MinifiedForm(
                    1,
                    "Placeholder Form Name",
                    "An Organization running an auction that has a really long name",
                    FormType.AUCTION,
                    null,
                    Status.ACTIVE
                ),
                DonationAvailability(true, null),
                DonationAmountDetails(
                    listOf(25.0, 50.0, 75.0, 100.0),
                    true,
                    50.0
                ),
                listOf(Dedication("In honor of"), Dedication("In memory of")),
                listOf(Restriction("Some Restriction", "")),
                listOf(),
                GiftAssistDetails(
                    DiscountType.Amount(6.0),
                    "I would like to add %Fee% to my donation."
                ),
                PhoneRequirement.OPTIONAL,
                OptInDisplay.SHOWN_CHECKED,
                PaymentMethodType.allCases
            )
        }
    }

    /**
     * Implements JsonKey so the getSafe extensions accept these constants. Each value is the exact
     * JSON field name; for example, AMOUNTS reads "amountDetails".
     */
    private enum class Keys(override val value: String) : JsonKey {
        FORM("form"),
        AVAILABILITY("availability"),
        AMOUNTS("amountDetails"),
        DEDICATIONS("dedications"),
        RESTRICTIONS("restrictions"),
        CUSTOM_FIELDS("customFields"),
        GIFT_ASSIST("giftAssistDetails"),
        ACCEPTED_PAYMENT_METHODS("acceptedPaymentMethods"),
        PHONE_REQUIREMENT("phoneRequirement"),
        OPT_IN_DISPLAY("optInDisplay")
    }

    /**
     * The integer codes are the wire values matched in from. HIDDEN uses 5 here and in
     * OptInDisplay, but the two enums have separate tables, so the codes never clash.
     */
    enum class PhoneRequirement(val value: Int) {
        OPTIONAL(6),
        REQUIRED(7),
        HIDDEN(5);

        companion object {
            /**
             * The code-to-constant map is built once. associateBy keeps the last constant for a
             * repeated code, so each code must stay unique to remain reachable.
             */
            private val types : Map<Int, PhoneRequirement> = values().associateBy {
                it.value
            }

            fun from(value: Int) : PhoneRequirement {
                // For example, from(7) gives REQUIRED, while from(13) gives OPTIONAL because 13 is
                // not a PhoneRequirement code.
                return types[value] ?: OPTIONAL
            }
        }
    }

    enum class OptInDisplay(val value: Int) {
        SHOWN_CHECKED(13),
        SHOWN_UNCHECKED(14),
        HIDDEN(5);

        companion object {
            private val types : Map<Int, OptInDisplay> = values().associateBy {
                it.value
            }

            fun from(value: Int) : OptInDisplay {
                // For example, from(14) gives SHOWN_UNCHECKED, while from(6) falls back to
                // SHOWN_CHECKED because 6 belongs only to PhoneRequirement.
                return types[value] ?: SHOWN_CHECKED
            }
        }
    }
}
