/*
 * Provides the shared banner layout for popups: a full-width, elevated Material surface holding a
 * row with an icon slot and a message. The surface colours come from the caller, and the slot
 * takes a BoxScope lambda.
 */
package com.fentavel.givi.auction.ui.components.popup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * An empty composable used as PopupContent's default icon, so a call that passes no icon draws
 * only the message beside an empty Box.
 */
val basePopupContent1: @Composable BoxScope.() -> Unit = { }
val basePopupContent2: @Composable BoxScope.() -> Unit = { }

/**
 * The banner the alert and error popups slide in: [icon] then [message], in [contentColor] on
 * [backgroundColor].
 */
@Composable
fun PopupContent(
    message: String,
    contentColor: Color,
    backgroundColor: Color,
    icon: @Composable BoxScope.() -> Unit = basePopupContent1,
) {
    // The outer 16dp padding keeps the banner away from the screen edges, and the Row adds another
    // 16dp inside the coloured surface.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = MaterialTheme.shapes.medium,
        color = backgroundColor,
        contentColor = contentColor,
        elevation = 4.dp,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Wrapping the icon in a Box supplies the BoxScope receiver that the lambda type
            // requires.
            Box(content = icon)
            Text(text = message, color = contentColor)
        }
    }
}
