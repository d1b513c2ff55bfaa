/*
 * Cleans typed expiry digits: formatExpiration keeps at most four, fixes the month half via
 * formatExpirationMonth and keeps the year only if the month stayed two characters; any non-digit
 * clears everything.
 */
package com.fentavel.givi.auction.ui.components.formatter

import android.text.TextUtils
import androidx.compose.ui.text.input.TextFieldValue

private fun formatExpirationMonth(input: String): String {
    if (TextUtils.isDigitsOnly(input)) {

        if (input.isEmpty()) {
            return ""
        } else if (input.length == 1) {
            val digit = input[0].digitToInt()

            // A single 2–9 cannot begin a month, so "5" becomes "05".
            if (digit > 1) {
                return "0$input"
            }
        } else {
            val month = input.toInt()

            if (month > 12) {
                return "1"
            }
        }

        return input
    }

    return ""
}

fun TextFieldValue.formatExpiration() =
    copy(text = formatExpiration(text))

fun formatExpiration(input: String): String {
    if (TextUtils.isDigitsOnly(input)) {
        if (input.isEmpty()) {
            return ""
        }

        val split = input.take(4).chunked(2)

        return StringBuilder().apply {
            append(formatExpirationMonth(split[0]))

            // input.length > 2 ensures split[1] exists; "523" yields "1" since month 52 shrinks.
            if (length == 2 && input.length > 2) {
                append(split[1])
            }
        }.toString()
    }

    return ""
}
