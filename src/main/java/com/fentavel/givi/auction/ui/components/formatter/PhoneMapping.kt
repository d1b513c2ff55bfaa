/*
 * Maps caret offsets for ten digits shown as "(234) 567-8901"; original 6 lands at 9, after "(234)
 * 567", and ten digits map to fourteen characters.
 */
package com.fentavel.givi.auction.ui.components.formatter

import androidx.compose.ui.text.input.OffsetMapping

internal object PhoneMapping : OffsetMapping {
    override fun originalToTransformed(offset: Int) = when {
        offset <= 3 -> offset
        offset <= 6 -> offset + 3
        offset <= 10 -> offset + 4
        else -> 14
    }

    override fun transformedToOriginal(offset: Int) = when {
        offset <= 3 -> offset
        offset <= 9 -> offset - 3
        offset <= 14 -> offset - 4
        else -> 10
    }
}
