package com.fentavel.androidcore.func.formatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.text.NumberFormat
import java.util.Locale

/**
 * Formats currency in the form of a String into the specified [editText].
 *
 * If you provide the optional [afterTextChanged] function, it will receive the
 * formatted string after changes to [editText].
 *
 * Usage example:
 * ```
 * binding.amountEt.addTextChangedListener(
 *     DecimalCurrencyTextFormatter(
 *         editText    = binding.amountEt,
 *         afterTextChanged = { text ->
 *             binding.debugTv.text = text
 *         }
 *     )
 * )
 * ```
 */
class DecimalCurrencyTextFormatter(
    private val editText: EditText,
    private val afterTextChanged: ((String) -> Unit)? = null
): TextWatcher {
    /**
     * Built once and reused for every edit.
     */
    private val formatter = NumberFormat.getCurrencyInstance(Locale.US).apply { maximumFractionDigits = 2 }
    private var working = false
    private var mLastStartLocation = 0
    private var mLastBeforeText: String? = null

    init {
        // The touch is handled as usual, then the cursor is forced to the end, so digits are
        // always entered at the end; returning true consumes the event.
        editText.setOnTouchListener { view, motionEvent ->
            editText.onTouchEvent(motionEvent)
            editText.setSelection(editText.text?.length ?: 0)
            true
        }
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
        mLastStartLocation = start
        mLastBeforeText = s.toString()
    }

    override fun afterTextChanged(editable: Editable?) {
        if (working) {
            return
        }

        working = true

        val formattedText = formatCurrency(editable.toString())
        editText?.setText(formattedText)
        editText?.setSelection(formattedText.length)  // always sets cursor to end

        working = false

        // Runs after the guard is cleared and gets the formatted text.
        afterTextChanged?.invoke(editText.text.toString())
    }

    private fun formatCurrency(changedText: String): String {
        // Every digit is a cent: typing 1, 2, 3 gives "123" / 100, shown as "$1.23"; blank input
        // shows "$0.00".
        val numericText = changedText.replace(Regex("[^0-9]"), "")

        val textToDisplay = if (numericText.isBlank()) "0.00" else numericText
        val number = textToDisplay.toDouble() / 100

        return formatter.format(number)
    }
}
