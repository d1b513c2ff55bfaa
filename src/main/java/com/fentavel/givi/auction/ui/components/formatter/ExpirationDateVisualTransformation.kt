/*
 * Shows expiry input with a slash after the second character and pairs it with ExpirationMapping
 * for caret offsets.
 */
package com.fentavel.givi.auction.ui.components.formatter

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class ExpirationDateVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString) =
        TransformedText(format(text), ExpirationMapping)

    private fun format(text: AnnotatedString) = AnnotatedString.Builder().run {
        text.forEachIndexed { index, charToAppend ->
            append(charToAppend)
            // So "1225" shows as "12/25", and just two characters already show "12/".
            if (index == 1) {
                append('/')
            }
        }
        toAnnotatedString()
    }
}
