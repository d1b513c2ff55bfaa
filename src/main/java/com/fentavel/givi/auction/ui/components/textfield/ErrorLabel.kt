/*
 * Draws an inline error message as a vertically centred row holding a 16dp close-circle icon and
 * the message text, 8dp apart, both tinted with the theme's error colour.
 */
package com.fentavel.givi.auction.ui.components.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.fentavel.givi.R

@Composable
fun ErrorLabel(message: String, modifier: Modifier = Modifier, fontSize: TextUnit = TextUnit.Unspecified) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // contentDescription is null, so accessibility services skip the icon and read only the
        // message.
        Icon(
            painter = painterResource(R.drawable.icon_close_circle_fill),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colors.error,
        )
        Text(text = message, color = MaterialTheme.colors.error, fontSize = fontSize)
    }
}
