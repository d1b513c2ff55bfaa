package com.fentavel.androidcore.func.formatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.text.NumberFormat
import java.util.Locale

/**
 * Formats currency in the form of a String into the specified [editText]
 */
class CurrencyTextFormatter(
    private val editText: EditText
): TextWatcher {
    /**
     * Set while this watcher rewrites the field, so the afterTextChanged call caused by its own
     * setText returns at once.
     */
    private var working = false
    private var mLastStartLocation = 0
    private var mLastBeforeText: String? = null

    // interface overrides
    override fun onTextChanged(
        valueText: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {}

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        // Snapshot of the text and edit position before the change, used afterwards to tell
        // deletion from typing and to place the cursor.
        mLastStartLocation = start
        mLastBeforeText = s.toString()
    }

    override fun afterTextChanged(editable: Editable?) {
        if (working) {
            return
        }

        working = true

        val lastStartLocation = mLastStartLocation
        val lastBeforeText = mLastBeforeText ?: ""
        var changedText = editable.toString()
        var deletedComma = false

        if (changedText.length < lastBeforeText.length &&   // String is being REMOVED
            lastBeforeText[lastStartLocation] == ','        // deleting a comma
        ) {
            // Formatting would put a lone deleted comma straight back, so the digit before it is
            // removed too, e.g. deleting the comma in "$1,234" gives "$234".
            changedText = changedText.removeRange(lastStartLocation - 1, lastStartLocation).toString()
            deletedComma = true
        }

        val formattedText = formatCurrency(changedText)
        val lengthChange = formattedText.length - lastBeforeText.length

        val adjusted = when {
            lengthChange == -2
            -> if (lastStartLocation == 1) 0 else -1 // removed a decimal place
            lengthChange == 1
            -> 1        // typed a number without a comma added
            lengthChange == 2
            -> 2        // typed a number at the same time that a comma was added
            !deletedComma
            -> if (lengthChange == 0) 1     // typed in a number which was already there or `.`
            else 0                                        // typed in a number which added a comma, but no decimal
            else -> -1   // deleted a comma
        }

        // Index 0 is before the "$", so the cursor is kept after it and within the new text.
        val newLocation = (lastStartLocation + adjusted).coerceIn(1, formattedText.length)

        editText?.setText(formattedText)
        editText?.setSelection(newLocation)
        working = false

    }

    private fun formatCurrency(changedText: String): String {
        // Dots are stripped too, so "12.5" is read as 125 and shown as whole dollars, "$125".
        val numericText = changedText.replace(Regex("[$,.]"), "")
        var number = (if (numericText.isBlank()) "0.00" else numericText).toDouble()

        val formatter = NumberFormat.getCurrencyInstance(Locale.US)

        formatter.maximumFractionDigits = 0;
        return formatter.format(number)
    }
}
