package com.fentavel.androidcore.func.formatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Allows a user to type numbers into a view with the option of a [prefix]
 * that is always displayed. Negative values cannot be entered.
 *
 * If you want to set a maximum value, use the setMax(Int) function
 *
 * If you want to set a prefix, use the setPrefix(String) function, otherwise
 * intialize the formatter as `PrefixIntFormatter(*viewToWatch*)`
 */
class PrefixIntFormatter(
    private val textView: EditText,
    private var prefix: String? = null,
    private var maxValue: Int? = null
): TextWatcher {
    private var typePosition = 0
    private var charactersAdded = 0
    /**
     * Guards against re-entry, because setText below fires this watcher again.
     */
    private var blockLoop = false

    fun setMax(maximum: Int? = null) {
        maxValue = maximum
    }

    fun setPrefix(prefix: String?) {
        this.prefix = prefix
    }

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
        typePosition = start
        // Number of characters inserted by the edit; 0 for a pure deletion.
        charactersAdded = if (after == 0) 0 else after
    }

    override fun afterTextChanged(editable: Editable?) {
        if (blockLoop) {
            return
        } else {
            blockLoop = true
        }

        val textData = editable.toString()

        var startPosition = typePosition
        var addition = charactersAdded

        // Eliminates anything that isn't 0-9 from the string
        val justNumbers = textData.replace(Regex("[^0-9]"), "")

        // Handle the prefix happening "too early" in the cursor start position
        if (prefix?.let { startPosition < it.length } == true) {
            // Keeps the cursor out of the prefix so typed digits land after it.
            startPosition = prefix?.length!!
        }

        val newStringBuilder = StringBuilder()
        // Add in the prefix and the rest of the values properly formatted
        prefix?.let { newStringBuilder.append(it) }

        // Trim off leading zeroes
        var quantityString = justNumbers.trimStart('0')
        // All zeroes or no digits shows "0", so only the prefix and a digit remain, e.g. prefix
        // "$" with "$007" becomes "$7".
        if (quantityString == "") {
            quantityString = "0"
        }

        var quantity = quantityString.toIntOrNull() ?: Int.MAX_VALUE
        // if we have a maximum value, prevent anything outside of the max
        maxValue?.let {
            // With a maximum of 100, typing 250 shows 100.
            quantity = quantity.coerceAtMost(it)
        }

        newStringBuilder.append(quantity)

        // if the quantity is 0 increment the position to avoid the zero not
        // being in the text field. Otherwise, add the number of characters typed
        val newPosition = (startPosition + if (quantityString == "0") 1 else addition)
            .coerceAtMost(newStringBuilder.length)

        textView.setText(newStringBuilder)
        textView.setSelection(newPosition)
        blockLoop = false
    }
}
