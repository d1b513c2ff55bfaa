/*
 * Translates caret offsets between raw card digits and the Amex display, which has spaces after
 * the fourth and tenth digits.
 */
package com.fentavel.givi.auction.ui.components.formatter

import androidx.compose.ui.text.input.OffsetMapping

internal object AmexMapping : OffsetMapping {

    override fun originalToTransformed(offset: Int) = when {
        offset <= 4 -> offset
        offset <= 10 -> offset + 1
        // A full 15 digits lands at 17, past both spaces, and anything longer is held there.
        offset <= 15 -> offset + 2
        else -> 17
    }

    override fun transformedToOriginal(offset: Int) = when {
        offset <= 4 -> offset
        offset <= 10 -> offset - 1
        offset <= 17 -> offset - 2
        else -> 15
    }
}
