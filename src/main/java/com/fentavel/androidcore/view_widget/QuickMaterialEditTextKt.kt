/*
 * Adds extensions that attach behaviour to the inner editText. formatCreditCard uses one formatter
 * both as a text watcher and as the only input filter, and it refreshes the start icon from the
 * formatter's type after each edit.
 */
@file:JvmName("QuickMaterialEditTextKt")

package com.fentavel.androidcore.view_widget

import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.fentavel.androidcore.func.extensions.afterTextChanged as editTextAfterTextChanged
import com.fentavel.androidcore.func.formatter.credit_card.CreditCardFormatter

fun QuickMaterialEditText.formatCreditCard() {
    val formatter =
        CreditCardFormatter()
    editText.addTextChangedListener(formatter)
    // Replaces any maxLength filter, and setting maxLength afterwards removes the formatter's
    // filter in turn.
    editText.filters = arrayOf(formatter)
    editText.editTextAfterTextChanged { startIconDrawable = ContextCompat.getDrawable(context, formatter.type.drawableResource) }
}

fun QuickMaterialEditText.afterTextChanged(afterTextChanged: (String) -> Unit): TextWatcher =
    editText.editTextAfterTextChanged(afterTextChanged)
