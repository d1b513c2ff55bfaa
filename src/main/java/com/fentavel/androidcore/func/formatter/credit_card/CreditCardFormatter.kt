/*
 * One instance is attached both as a TextWatcher and as an InputFilter on the same field. The
 * filter runs before each edit and rejects digits past the detected brand's length. Then
 * afterTextChanged strips the spaces, detects the brand again and rewrites the whole text with
 * spaces where that brand wants them. The static format can also be used on its own to show a
 * stored number.
 */
package com.fentavel.androidcore.func.formatter.credit_card

import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import com.fentavel.androidcore.func.extensions.removeSpaces
import com.fentavel.androidcore.model.payments.types.CreditCardType

/**
 * Groups a card number by its detected type: "4111 1111 1111 1111", or "3782 822463 10005" for
 * American Express; an UNKNOWN number gets no spaces. type holds the type detected on the last
 * edit, and the filter drops keystrokes past that type's number length.
 */
class CreditCardFormatter : TextWatcher, InputFilter {

    /**
     * Stays INSUFFICIENT_DIGITS until afterTextChanged first runs.
     */
    var type: CreditCardType = CreditCardType.INSUFFICIENT_DIGITS
        private set

    private var formatting = false

    companion object {
        fun format(number: String, type: CreditCardType): String {
            // Indices count digits, not characters: a Visa "4111111" gets a space before index 4,
            // giving "4111 111".
            val spaces = when (type) {
                CreditCardType.AMEX -> listOf(4, 10)
                CreditCardType.UNKNOWN -> listOf()
                else -> listOf(4, 8, 12)
            }
            val builder = StringBuilder()
            // Each space goes in before the digit at that index, so no space trails a partial group.
            number.forEachIndexed { index, digit ->
                if (index in spaces) builder.append(' ')
                builder.append(digit)
            }
            return builder.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (s == null || formatting) return

        val number = s.toString().removeSpaces()
        // type is refreshed on every edit, even when the text needs no rewriting.
        type = CreditCardType.fromCardNumber(number)
        val formatted = format(number, type)
        // Text that is already formatted is left alone, so typing inside a well-spaced number
        // causes no replace.
        if (formatted != s.toString()) {
            // replace calls back into this watcher, which the flag turns away.
            formatting = true
            s.replace(0, s.length, formatted)
            formatting = false
        }
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null || dest == null) return null

        // The number as it will be if the keystroke is allowed.
        val number = SpannableStringBuilder(dest)
            .replace(dstart, dend, source, start, end)
            .toString()
            .removeSpaces()
        val newType = CreditCardType.fromCardNumber(number)
        // Returning "" drops the keystroke; null keeps it as typed.
        return if (newType != CreditCardType.UNKNOWN && number.length > newType.numberLength()) "" else null
    }
}
