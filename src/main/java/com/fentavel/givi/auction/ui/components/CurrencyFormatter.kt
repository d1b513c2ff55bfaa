package com.fentavel.givi.auction.ui.components

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.fentavel.androidcore.func.extensions.printDollars
import java.text.NumberFormat
import java.util.Locale

/**
 * Converts the raw input of the cost textfield into a currency double
 */
fun TextFieldValue.cleanedCurrencyText() : Double {
    return text
        .replace("[^0-9.]".toRegex(), "")
        .toDouble()
}

/**
 * Converts a Double value into a printable string for the item cost text box
 */
fun Double.toCurrencyTextFieldValue() : TextFieldValue {
    return TextFieldValue(text = printDollars())
}


/**
 * Edits the text of an existing TextFieldValue with a currency format ###,###.##
 *
 * @return TextFieldValue
 */
fun TextFieldValue.formatCurrency(): TextFieldValue {
    val newText = formatCurrency(this.text)
    // The caret moves to the end because formatting changes the text length.
    return this.copy(text = newText, selection = TextRange(newText.length))
}

fun formatCurrency(text: String): String {
    val format = NumberFormat.getCurrencyInstance(Locale.US)
    format.maximumFractionDigits = 2
    // Format using ###,###.## format by filtering digits from every non-digit string
    val filteredText = text.replace("[^0-9]".toRegex(), "").ifBlank { "0" }.toDouble().div(100)

    return format.format(filteredText)
}
