/*
 * Extension helpers for EditText and TextView: a text-change callback, a regex gate that reverts
 * edits that stop matching, email validation, hooks for the number and expiration formatters, and
 * property delegates over a view's text. forceFormat and forceDecimal build on afterTextChanged,
 * which registers its watcher and also returns it so a caller can detach it with
 * removeTextChangedListener.
 */
package com.fentavel.androidcore.func.extensions

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import android.widget.TextView
import com.fentavel.androidcore.func.formatter.UsNumberFormatter
import com.fentavel.androidcore.func.formatter.credit_card.ExpirationTextFormatter
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit): TextWatcher {
    val text = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null Editable reaches the callback as the string "null", because Kotlin's toString
            // on a nullable receiver gives that.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    addTextChangedListener(text)
    return text
}

fun EditText.forceFormat(pattern: String) {
    val regex = Regex(pattern)
    // lastText starts empty, so if the very first edit fails the pattern, the field is cleared.
    var lastText = ""
    afterTextChanged {
        if (it.matches(regex)) {
            lastText = it
        } else {
            // Revert to the last matching text and step the cursor back
            val position = this.selectionStart
            // setText runs this same watcher again, now with lastText as the input.
            setText(lastText)
            // The cursor position is read before setText and moved one step back, clamped to
            // 0..lastText.length; e.g. typing a fifth character into "1.25" gives position 5, so
            // the cursor lands at 4.
            setSelection(max(0, min(position - 1, lastText.length)))
        }
    }
}

/**
 * Accepts digits, at most one dot and up to two digits after it, so "12.34" stays and "1.234" is
 * reverted.
 */
inline fun EditText.forceDecimal() = forceFormat("^([0-9])*\\.?[0-9]{0,2}\$")

inline fun EditText.isValidEmail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this.text.toString()).matches()
}

fun EditText.formatUsNumber(): TextWatcher {
    return UsNumberFormatter(this).also {
        this.addTextChangedListener(it)
    }
}

fun EditText.formatExpiration() {
    ExpirationTextFormatter().also {
        this.addTextChangedListener(it)
        // The formatter also becomes the only input filter, replacing any filters set earlier.
        this.filters = arrayOf(it)
    }
}

/**
 * Delegate whose getter reads the view's current text and whose setter replaces it, used as var x
 * by view.text().
 */
inline fun TextView.text() = object : ReadWriteProperty<Any, String> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = text.toString()

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        text = value
    }
}

inline fun TextView.nullableText() = object : ReadWriteProperty<Any, String?> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = text?.toString()

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        text = value
    }
}
