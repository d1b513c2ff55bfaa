/*
 * Builds donation amount settings from a JSON object: a list of preset amounts, a flag for custom
 * amounts and an optional preselected amount. The companion's from reads each field through the
 * private Keys enum, whose string values are the JSON key names.
 */
package com.fentavel.androidcore.model.donation

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDouble
import com.fentavel.androidcore.func.extensions.getNullableJsonArray
import com.fentavel.androidcore.func.extensions.getSafeBoolean
import org.json.JSONObject

/**
 * Donation amount settings.
 *
 * @property amounts optional array of presets
 * @property allowsCustomAmounts whether custom amounts are allowed
 * @property preselectedAmount optional preselected amount
 */
data class DonationAmountDetails(
    val amounts: List<Double>?,
    val allowsCustomAmounts: Boolean,
    val preselectedAmount: Double?,
) {

    companion object {
        fun from(json: JSONObject): DonationAmountDetails {

            // Only string entries that parse as numbers are kept
            val amounts: List<Double>? = json.getNullableJsonArray(Keys.AMOUNTS)?.let {
                // If getNullableJsonArray returns null, amounts stays null; otherwise the list may
                // end up empty. Numeric JSON values are not strings and are dropped, so ["5", 10,
                // "x"] gives [5.0].
                mutableListOf<Double>().apply {
                    (0 until it.length()).forEach { index ->
                        (it.get(index) as? String)?.let { string ->
                            string.toDoubleOrNull()?.let { amount ->
                                add(amount)
                            }
                        }
                    }
                }
            }

            val allowsCustomAmount = json.getSafeBoolean(Keys.CUSTOM_AMOUNTS)

            val preselectedAmount = json.getNullableDouble(Keys.PRESELECTED_AMOUNT)

            return DonationAmountDetails(
                amounts = amounts,
                allowsCustomAmounts = allowsCustomAmount,
                preselectedAmount = preselectedAmount
            )
        }
    }
    /**
     * Each constant's value is the key that the JsonKey-based extension getters look up.
     */
    private enum class Keys(override val value: String) : JsonKey {
        AMOUNTS("amounts"),
        CUSTOM_AMOUNTS("allowsCustomAmounts"),
        PRESELECTED_AMOUNT("preselectedAmount")
    }
}
