/*
 * Formats phone input as it is typed, with or without a leading 1. filter and format each decide
 * from the first character and the length whether the text fits: a leading 1 allows eleven
 * characters, otherwise ten. When it fits, format inserts parentheses, spaces and a dash, and
 * filter picks ExtendedPhoneMapping or PhoneMapping. When it does not, the text comes back
 * unchanged with the identity mapping, so display and caret stay aligned.
 */
package com.fentavel.givi.auction.ui.components.formatter

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PhoneNumberVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val formatted = format(text)
        val length = text.length
        val firstChar = text.text.firstOrNull()
        // Empty text has no first character and is treated as having no leading 1.
        val has1Extension = firstChar?.equals('1') ?: false

        val applyMapping = (has1Extension && length <= 11) || (!has1Extension && length <= 10)
        val noExtensionMapping = applyMapping && !has1Extension
        val hasExtensionMapping = applyMapping && has1Extension

        val map =
            when {
                hasExtensionMapping -> ExtendedPhoneMapping
                noExtensionMapping -> PhoneMapping
                else -> OffsetMapping.Identity
            }

        return TransformedText(formatted, map)
    }

    private fun format(text: AnnotatedString): AnnotatedString {
        val length = text.length
        var count = 0
        val firstChar = text.text.firstOrNull()
        val hasExtension = firstChar?.equals('1') ?: false

        val applyFormatting = (hasExtension && length <= 11) || (!hasExtension && length <= 10)

        if (!applyFormatting) {
            return text
        }

        return AnnotatedString.Builder().apply {
            text.forEach { charToAppend ->
                if (hasExtension) {
                    // Insert space between extension and rest
                    if (count == 1 && length <= 4) {
                        append(' ')
                    }

                    // Longer input opens the area code instead, so "12345" shows as "1 (234) 5".
                    if (count == 1 && length > 4) {
                       append(" (")
                    }

                    // Insert closing paren after area code
                    if (count == 4 && length > 4) {
                        append(") ")
                    }

                    if (count == 7 && length > 7) {
                        append('-')
                    }
                } else {
                    // Insert opening paren before area code
                    if (count == 0 && length > 3) {
                        // The paren waits for a fourth digit, so "234" stays plain and "2345"
                        // becomes "(234) 5".
                        append("(")
                    }

                    // Insert closing paren after area code
                    if (count == 3 && length > 3) {
                        append(") ")
                    }

                    if (count == 6 && length > 6) {
                        append('-')
                    }
                }

                append(charToAppend)
                // count is the index of the next input character, which every check above tests.
                count++
            }
        }.toAnnotatedString()
    }
}
