/*
 * Shows design-time previews of BottomNavCutout. The two stacked @Preview annotations render the
 * same composable twice, at 100×30 and 360×360 dp, each as an empty Primary-coloured Surface with
 * a 4dp shadow, shaped by the cutout outline.
 */
@file:JvmName("BottomNavCutoutKt")

package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.auction.ui.giviTheme.Primary

@Preview(
    name = "bottom nav cutout",
    showBackground = false,
    backgroundColor = 0x000000,
    widthDp = 100,
    heightDp = 30,
    group = "composables"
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
private fun CutoutPreview() {
    GiviTheme {
        // The 4.dp depth becomes the y of the quadratic curve's control point, so the top edge
        // dips only 2dp at its centre, which is half the control depth for a symmetric quadratic
        // curve.
        Surface(
            modifier = Modifier
                .width(360.dp)
                .height(90.dp)
                .padding(end = 16.dp, top = 8.dp, bottom = 8.dp),

            shape = BottomNavCutout(4.dp),
            color = Primary,
            elevation = 4.dp
        ) {

        }
    }
}
