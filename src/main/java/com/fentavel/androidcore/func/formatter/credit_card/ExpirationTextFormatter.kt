package com.fentavel.androidcore.func.formatter.credit_card

import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher

/**
 * Add slash after MM for date expiration.
 * E.g. 04/99
 * If user enters 5, this code inserts a 0 before the 5 assuming that they meant to put 05.
 */
class ExpirationTextFormatter: TextWatcher, InputFilter {

    /**
     * Slash position scheduled by filter when the slash itself is deleted. afterTextChanged then
     * deletes the character before it and resets this to 0. For example, backspace on "04/9"
     * leaves "049", which then becomes "09".
     */
    var slashToRemove: Int = 0
    companion object {
        private const val SLASH_INDEX = 2
        private const val MAX_LENGTH = 4 // MMYY
        private val SLASH_INDICES = arrayOf(SLASH_INDEX)

        fun removeSlash(string: String?): String?{
            if(string.isNullOrBlank())
                return string
            var stringWithoutSlash = ""
            for (n in string) {
                if(n != '/')
                    stringWithoutSlash += n
            }
            return stringWithoutSlash
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if(s == null || s.isBlank())
            return // Don't do anything to empty text fields.

        // Since we want to uncommitted slashes before ever replacing/deleting a character in the
        // field and the value returned in `filter()` is never actually inserted into the field,
        // we schedule the extra character for removal after Android is done shuffling characters
        // around.
        val slashIndex = slashToRemove
        if(slashIndex > 0) {
            val removeSlash = slashIndex - 1

            // Reset the slashToRemove, so it won't be applied to
            // the next TextChangedListener afterTextChange
            slashToRemove = 0
            if (removeSlash < slashIndex) {
                s.delete(removeSlash, slashIndex)
            }
        }

        val txt = s.toString()
        // A single first digit from 2 to 9 cannot start a month, so "5" becomes "05/".
        if (s.length == 1 && (txt.toIntOrNull() ?: 0) > 1) {
            // set the month to 01.
            s.insert(0, "0")
            s.insert(SLASH_INDEX, "/") // Insert any possible missing slash(s)
        }

        // restore all the slashes that may have been lost in case the user inserted or deleted
        // before them.
        var i = 0
        // Keeps exactly one slash, at index 2: one is inserted there and any slash elsewhere is
        // deleted. Index 2 is only reached once the text has at least three characters.
        while(i < s.length){
            val c = s[i]
            if(i == SLASH_INDEX){
                if(c != '/') {
                    s.insert(i, "/")
                }
            }
            else{
                if(c == '/'){
                    s.delete(i, i+1)
                    i-- // Re-run this index since we just cleared out the slash previously at it.
                }
            }
            i++
        }
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val proposedText: String = if(source!=null && dest!=null){
            // Reassemble what the contents of the EditText will be if the key stroke is allowed and
            // reuse that.
            SpannableStringBuilder(dest)
                .replace(dstart,dend, source, start, end)
                .toString()
        }else
            // Do nothing if the source/dest are null.
            return ""

        val withoutSlash = removeSlash(proposedText) ?: return "" // do nothing if stripping the slash returns null
        // Returning "" drops the keystroke, since more than four digits cannot fit MMYY.
        if(withoutSlash.length > MAX_LENGTH)
            return ""
        val sb = SpannableStringBuilder(source) // Make the replacement
        val index = SLASH_INDICES
        val dChange = dend-dstart // Number of characters being changed
        // Rejects a two-digit month above 12, such as "13".
        if(withoutSlash.length == SLASH_INDEX && withoutSlash.toInt() > 12)
            return ""
        var newEnd = end
        for (i in index.indices) {
            // An empty source is a deletion. Without scheduling this, afterTextChanged would
            // reinsert the slash and the backspace would seem to do nothing.
            if (source!!.isEmpty() && dstart==index[i] && dest?.get(dstart) == '/') {
                slashToRemove = index[i]
            }
            // True when index 2 lies within the edited range. Typing "2" after "1" (dstart 1, end
            // 1) gives now 1 == end, so "2/" is returned and the field reads "12/".
            val indexInBounds = dstart-dChange <= index[i] &&
                    dstart+(newEnd)-dChange >= index[i]
            if(indexInBounds) {
                val now = index[i] - dstart
                val willInsertSlash = now == end // Insert a slash immediately after index
                if(willInsertSlash || (now >= 0 && now < end)
                    && sb[now] != '/') {
                    // Add the slash because it does not exist yet
                    sb.insert(now, "/")
                    newEnd++ // The slashes increase the end range by ++
                }
            }
        }
        return sb
    }
}
