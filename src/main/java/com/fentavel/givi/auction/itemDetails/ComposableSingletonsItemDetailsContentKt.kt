/*
 * Keeps one shared composable lambda that draws a back-chevron icon tinted with the theme's
 * onSurface color; as a val in an object it is created once and reused.
 */
@file:Suppress("unused", "FunctionName")

package com.fentavel.givi.auction.itemDetails

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.fentavel.givi.R

object ComposableSingletonsItemDetailsContentKt {
    /**
     * Padding is applied before size, so the icon draws at 32 dp inside a 64 dp footprint, 16 dp
     * on each side.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.icon_chevron_left_new),
            contentDescription = "Back",
            Modifier
                .padding(16.dp)
                .size(32.dp),
            tint = MaterialTheme.colors.onSurface
        )
    }
}
