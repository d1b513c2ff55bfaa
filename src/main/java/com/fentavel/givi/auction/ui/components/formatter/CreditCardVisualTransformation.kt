/*
 * Shows a card number with spaces grouped by card type while the field keeps raw digits. filter
 * detects the type and pairs the spaced text from format with the matching offset mapping. format
 * repeats the detection on the same text, so spacing and mapping come from one type.
 */
package com.fentavel.givi.auction.ui.components.formatter

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.fentavel.androidcore.model.payments.types.CreditCardType

class CreditCardVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString) = TransformedText(
        format(text),
        when(CreditCardType.fromCardNumber(text.text)) {
            CreditCardType.AMEX -> AmexMapping
            // UNKNOWN gets no spaces in format, so offsets need no shift.
            CreditCardType.UNKNOWN -> OffsetMapping.Identity
            else -> VisaMapping
        }
    )

    private fun format(text: AnnotatedString) = AnnotatedString.Builder().apply {
        val cardType = CreditCardType.fromCardNumber(text.text)

        text.forEachIndexed { index, charToAppend ->

            when(cardType) {
                // Add a space after every four or six digits for each of the card types
                CreditCardType.AMEX -> {
                    // Fifteen digits show as groups of 4, 6 and 5.
                    if (index == 4 || index == 10) {
                        append(' ')
                    }
                }
                CreditCardType.UNKNOWN -> {
                    // Do nothing if we cannot determine the card's type
                }
                else -> {
                    // Sixteen digits show as four groups of four, which is the layout VisaMapping
                    // assumes.
                    if (index == 4 || index == 8 || index == 12) {
                        append(' ')
                    }
                }
            }

            append(charToAppend)
        }
    }.toAnnotatedString()
}
