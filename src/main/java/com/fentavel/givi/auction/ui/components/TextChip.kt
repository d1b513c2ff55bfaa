/*
 * Renders a text label inside a rounded, colored Material surface, with a preview that shows it
 * under the app theme.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fentavel.givi.auction.ui.theme.AuctionTheme

@Composable
fun TextChip(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(24.dp), color = color
    ) {
        // Padding sits on the Text, not the Surface, so the colored area extends 20.dp past the
        // label on each side and 4.dp above and below.
        Text(modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp), text = text)
    }
}

@Preview
@Composable
private fun ChipPreview() {
    AuctionTheme {
        TextChip(text = "Chip")
    }
}
