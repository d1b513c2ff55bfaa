/*
 * Converts a measured footer height from pixels to dp, subtracts 40 dp, and writes the result into
 * shared Compose state.
 */
package com.fentavel.givi.auction.itemDetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class FooterHeightChange(
    private val density: Density,
    private val footerHeightDp: MutableState<Dp>
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        // For example, 300 px at density 2 gives 150 dp, stored as 110 dp; heights under 40 dp
        // store a negative value.
        footerHeightDp.value = with(density) { p1.toDp() } - 40.dp
    }
}
