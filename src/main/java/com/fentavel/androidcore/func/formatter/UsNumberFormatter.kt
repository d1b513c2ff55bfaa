/*
 * Reformats an EditText's digits as a US phone number while the user types. beforeTextChanged
 * records where the edit starts and the text before it. afterTextChanged then calls
 * formatUsNumber, which rewrites the Editable in place, and places the cursor using those recorded
 * values. mFormatting stops the nested callbacks caused by that rewrite from formatting again.
 * clearFlag carries a deletion from "1 " over to formatUsNumber.
 */
package com.fentavel.androidcore.func.formatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Formats numbers in the (123) 456-7890 format as well as 1 (123) 456-7890
 */
class UsNumberFormatter(
    private val mEditText: EditText
): TextWatcher {
    /**
     * The edit start and the full text from before each change; afterTextChanged measures the new
     * cursor position from the end of the text with these.
     */
    private var mLastStartLocation = 0
    private var mLastBeforeText: String? = null
    private var mFormatting = false
    private var clearFlag = false

    // interface overrides
    override fun onTextChanged(
        valueText: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {}

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        // Marks a deletion from the bare "1 " prefix, so formatUsNumber empties the field instead
        // of rebuilding "1 ".
        if (after == 0 && s.toString() == "1 ") {
            clearFlag = true
        }

        mLastStartLocation = start
        mLastBeforeText = s.toString()
    }

    override fun afterTextChanged(editable: Editable) {
        if (!mFormatting) {
            mFormatting = true

            val startLocation = mLastStartLocation
            val lastBeforeText = mLastBeforeText ?: ""
            val currentText = editable.toString()

            val formattedText = formatUsNumber(editable)

            // If characters were added, prevent going past the end of the field
            if (currentText.length > lastBeforeText.length) {
                // Keeps the cursor the same distance from the end as before the edit. Typing at
                // the end gives formattedText.length, which fails the check below, so no selection
                // is set.
                val distanceFromEdit = (formattedText.length - (lastBeforeText.length - startLocation))

                if (distanceFromEdit < mEditText.text.toString().length) {
                    mEditText.setSelection(
                        if (distanceFromEdit < 0) { 0 } else { distanceFromEdit }
                    )
                }
            } else {
                // For example, deleting the 5 from "(415) 5" leaves "415" with start 6, so the
                // cursor goes to 3 - (6 - 6) = 3.
                var distanceToMove = formattedText.length - (currentText.length - startLocation)

                // The character is not a digit and it's being deleted, so we
                // have to move one more spot to the left in order to have the
                // delete operation work
                if (distanceToMove > 0 && !formattedText[distanceToMove - 1].isDigit()) {
                    distanceToMove -= 1
                }

                mEditText.setSelection(
                    if (distanceToMove < 0) { 0 } else { distanceToMove }
                )
            }

            mFormatting = false
        }
    }

    private fun formatUsNumber(number: Editable): String {
        val newStringBuilder = StringBuilder()
        val numberLength = number.toString()
        val cleanString = numberLength.replace(Regex("[^0-9]"), "")
        var index = 0

        // If 1 will lead, truncate to 11 characters
        val parsed = if (cleanString.startsWith("1")) cleanString.take(11)
                     else                               cleanString.take(10)

        val length = parsed.length

        if (length == 0) {
            clearFlag = false
            number.clear()
            number.append(parsed)

            return parsed
        } else if (parsed == "1" && clearFlag) {
            number.clear()
            clearFlag = false

            return ""
        } else if (parsed.startsWith("1")) {
            newStringBuilder.append("1 ")
            index = 1
        }

        // A group is written only when more digits follow it: "12345" becomes "1 (234) 5" and
        // "4155551234" becomes "(415) 555-1234".
        if (length - index > 3) {
            val areaCode = parsed.substring(index, index + 3)
            newStringBuilder.append("($areaCode) ")
            index += 3
        }

        if (length - index > 3) {
            val prefix = parsed.substring(index, index + 3)
            newStringBuilder.append("$prefix-")
            index += 3
        }

        if (length > index) {
            val end = parsed.substring(index)
            newStringBuilder.append(end)
        }

        // Rewriting the Editable fires this watcher again, and mFormatting makes that nested call
        // return without work.
        number.clear()
        number.append(newStringBuilder.toString())
        return newStringBuilder.toString()
    }
}
