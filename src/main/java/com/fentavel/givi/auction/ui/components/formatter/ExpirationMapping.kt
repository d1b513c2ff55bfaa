/*
 * Shifts offsets past the second character by one for the inserted slash; original 3 maps to 4.
 */
package com.fentavel.givi.auction.ui.components.formatter

import androidx.compose.ui.text.input.OffsetMapping

internal object ExpirationMapping : OffsetMapping {
    override fun originalToTransformed(offset: Int) =
        if (offset <= 1) offset else offset + 1

    override fun transformedToOriginal(offset: Int) =
        if (offset <= 1) offset else offset - 1
}
