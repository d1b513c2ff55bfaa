package com.fentavel.givi.auction.ui.components.formatter

import androidx.compose.ui.text.input.OffsetMapping

/**
 * Sixteen digits in groups of four show as 19 characters; offsets past either end clamp to 19 and
 * 16.
 */
internal object VisaMapping : OffsetMapping {

    // The ranges in the ifs are the last index of the range + 1

    override fun originalToTransformed(offset: Int) = when {
        offset <= 4 -> offset
        offset <= 8 -> offset + 1
        offset <= 12 -> offset + 2
        offset <= 16 -> offset + 3
        else -> 19
    }

    // The ranges in the ifs are the first index of the range + the required space padding

    override fun transformedToOriginal(offset: Int) = when {
        offset <= 4 -> offset
        offset <= 9 -> offset - 1
        offset <= 14 -> offset - 2
        offset <= 19 -> offset - 3
        else -> 16
    }
}
