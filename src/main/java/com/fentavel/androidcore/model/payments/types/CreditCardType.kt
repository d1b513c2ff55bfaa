/*
 * Each constant carries a display name, an icon resource and a digit count. The companion maps
 * text back to constants: fromType from a stored brand name, fromCardNumber from the leading
 * digits of a card number. UNKNOWN and INSUFFICIENT_DIGITS share the generic name and icon and are
 * left out of brands, so fromType never returns INSUFFICIENT_DIGITS.
 */
package com.fentavel.androidcore.model.payments.types

import com.fentavel.androidcore.R
import com.fentavel.androidcore.func.extensions.removeSpaces

/**
 * Card brand. value is the presentable name that toJson writes and fromType reads back;
 * numberLength is the count of digits a full number of the brand has.
 */
enum class CreditCardType(val value: String, val drawableResource: Int, private val length: Int) {
    VISA("Visa", R.drawable.icon_pm_visa, 16),
    MASTERCARD("Mastercard", R.drawable.icon_pm_mastercard, 16),
    AMEX("American Express", R.drawable.icon_pm_amex, 15),
    DISCOVER("Discover", R.drawable.icon_pm_discover, 16),
    UNKNOWN("Credit Card", R.drawable.icon_credit_card_line, 16),
    INSUFFICIENT_DIGITS("Credit Card", R.drawable.icon_credit_card_line, 16);

    fun numberLength(): Int = length

    companion object {
        private val brands = listOf(VISA, MASTERCARD, AMEX, DISCOVER)

        // Leading digits of each brand: Visa 4, Amex 34/37, Mastercard 51-55 and 2221-2720,
        // Discover 6011, 62 and 64-65.
        private val prefixes: Map<CreditCardType, List<String>> = mapOf(
            VISA to listOf("4"),
            AMEX to listOf("34", "37"),
            MASTERCARD to (51..55).map { it.toString() } + (2221..2720).map { it.toString() },
            DISCOVER to listOf("6011", "62", "64", "65")
        )

        /**
         * Matches the brand's value or its name in any case, e.g. "Visa" or "visa"; anything else
         * is UNKNOWN.
         */
        fun fromType(type: String): CreditCardType =
            brands.firstOrNull { it.value.equals(type, true) || it.name.equals(type, true) } ?: UNKNOWN

        /**
         * The brand from the leading digits; spaces are ignored. Too few digits to tell the brand
         * (for example "" or "3") give INSUFFICIENT_DIGITS, digits that start no brand UNKNOWN.
         */
        fun fromCardNumber(cardNumber: String): CreditCardType {
            val number = cardNumber.removeSpaces()
            // A non-digit anywhere, as in "4a", gives UNKNOWN at once; an empty string passes this
            // check.
            if (!number.all { it.isDigit() }) return UNKNOWN
            // Returns the first entry whose prefix the number starts with. No prefix begins
            // another brand's prefix, so the map order doesn't change the result.
            prefixes.forEach { (type, starts) -> if (starts.any { number.startsWith(it) }) return type }
            // Catches a number that is shorter than a prefix it begins: "222" could still become
            // "2221" and gives INSUFFICIENT_DIGITS, while "2220" already fits no prefix and gives
            // UNKNOWN.
            val couldMatch = prefixes.values.flatten().any { it.length > number.length && it.startsWith(number) }
            return if (couldMatch) INSUFFICIENT_DIGITS else UNKNOWN
        }
    }
}
