/*
 * Shows design-time previews of TicketShape. The two stacked @Preview annotations render the same
 * composable at 360×250 and 360×360 dp, each as an empty Primary-coloured Surface with a 4dp
 * shadow, clipped to a ticket outline.
 */
@file:JvmName("TicketShapeKt")

package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.auction.ui.giviTheme.Primary

@Preview(
    name = "Ticket shape",
    showBackground = false,
    backgroundColor = 0xFF8800,
    widthDp = 360,
    heightDp = 250,
    group = "composable"
)

@Preview(
    name = "Standard ticket shape",
    showBackground = false,
    backgroundColor = 0xFF8800,
    widthDp = 360,
    heightDp = 360,
    group = "todo implement dark mode"
)

@Composable
private fun TicketShapePreview() {
    GiviTheme {
        // The ticket needs a height of at least 2 × (16 + 8) = 48dp for its side segments to run
        // forward. 180dp meets this even after the 16dp of vertical padding.
        Surface(
            modifier = Modifier
                .height(180.dp)
                .padding(end = 16.dp, top = 8.dp, bottom = 8.dp),

            shape = TicketShape(16.dp, 8.dp),
            color = Primary,
            elevation = 4.dp
        ) {

        }
    }
}
