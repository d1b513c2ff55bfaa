/*
 * Graphics-layer block that gives a card a 30 dp shadow, shaped with rounded top corners of 10 dp
 * and bottom corners left square.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

internal object ActionSheetCardShadowLayer : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.apply {
            // The layer scope's density converts dp to pixels here.
            shadowElevation = 30.dp.toPx()
            shape = RoundedCornerShape(10.dp, 10.dp)
            clip = false
        }
    }
}
