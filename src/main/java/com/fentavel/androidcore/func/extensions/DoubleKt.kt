@file:JvmName("DoubleKt")

package com.fentavel.androidcore.func.extensions

import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.math.abs

// Rounds to two decimals using the digits of the string form: the third decimal
// rounds up when above 5, or when it is 5 and the fourth decimal is nonzero.
fun Double.qgivRound(): Double {
    // Anything below one cent, including every negative value, returns 0, as do NaN and infinity,
    // which have no plain decimal form.
    if (this < .01 || !isFinite()) return 0.0
    val split = BigDecimal.valueOf(this).toPlainString().split(".")
    var left = split[0].toLongOrNull() ?: 0L
    val right = split.getOrNull(1) ?: "0000"

    val rightChars = right.toCharArray()

    var rightLead = rightChars[0].toString().toInt()
    var rightSub = if (rightChars.size > 1) rightChars[1].toString().toIntOrNull() ?: 0 else 0
    val removed1 = if (rightChars.size > 2) rightChars[2].toString().toIntOrNull() ?: 0 else 0
    val removed2 = if (rightChars.size > 3) rightChars[3].toString().toIntOrNull() ?: 0 else 0

    // E.g. 2.345 stays 2.34, while 2.3451 and 2.346 become 2.35.
    if (removed1 > 5 || removed1 == 5 && removed2 > 0) {
        // Carries into the higher digits, e.g. 1.996 becomes 2.0 and 0.296 becomes 0.3.
        if (rightSub == 9) {
            if (rightLead == 9) {
                left += 1
                rightLead = 0
            } else {
                rightLead += 1
            }
            rightSub = 0
        } else {
            rightSub += 1
        }
    }

    return "$left.$rightLead$rightSub".toDoubleOrNull() ?: 0.0
}

fun Double.print(useCommas: Boolean = false): String = formatWithCommas("0.00", useCommas)

/**
 * Whole values drop the decimals, e.g. 5.0 prints "5" but 5.5 prints "5.50".
 */
fun Double.printWithTruncation(useCommas: Boolean = false): String = formatWithCommas(
    if (rem(1) == 0.0) "0" else "0.00",
    useCommas
)

/**
 * The sign goes before the dollar symbol, e.g. -1234.5 gives "-$1,234.50".
 */
fun Double.printDollars(truncateWhole: Boolean = false): String =
    (if (this < 0) "-" else "") + "$" + abs(this).let { value ->
        if (truncateWhole) value.printWithTruncation(true)
        else value.print(true)
    }

/**
 * The "#,##" prefix adds comma grouping every three digits.
 */
private fun Double.formatWithCommas(format: String, useCommas: Boolean) =
    DecimalFormat(if (useCommas) "#,##$format" else format).format(this)
