/*
 * Maps caret offsets for numbers starting with 1, shown like "1 (234) 567-8901"; eleven digits map
 * to sixteen characters, and offsets past either end are clamped.
 */
package com.fentavel.givi.auction.ui.components.formatter

import androidx.compose.ui.text.input.OffsetMapping

internal object ExtendedPhoneMapping : OffsetMapping {

    override fun originalToTransformed(offset: Int) = when {
        offset <= 1 -> offset
        offset <= 4 -> offset + 1
        offset <= 7 -> offset + 4
        offset <= 11 -> offset + 5
        else -> 16
    }

    override fun transformedToOriginal(offset: Int) = when {
        offset <= 1 -> offset
        offset <= 5 -> offset - 1
        offset <= 11 -> offset - 4
        offset <= 16 -> offset - 5
        else -> 11
    }
}
