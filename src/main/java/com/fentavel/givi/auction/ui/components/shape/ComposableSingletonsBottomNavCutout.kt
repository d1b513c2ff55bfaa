/*
 * Lets a slider drive the depth of a BottomNavCutout clip on a red strip. The slider writes a 0–1
 * fraction into remembered state, and each change recomposes the strip with that fraction scaled
 * to 0–80 dp, plus a label showing the depth.
 */
package com.fentavel.givi.auction.ui.components.shape

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.truncate

/**
 * Starts at 0, so the first frame clips with zero depth.
 */
internal val `lambda-1`: @Composable (() -> Unit) = { ->
    var cutDepth by remember { mutableStateOf(0f) }
    val cutDepthDp = 80.dp * cutDepth
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Its 80 dp height equals the maximum depth, so at full slider the depth passed to the
        // cutout equals the strip's height.
        Box(
            Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(80.dp)
                .clip(BottomNavCutout(cutDepthDp))
                .background(Color.Red)
        )

        Column (
            Modifier
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Without a valueRange, the slider spans 0f to 1f.
            Slider(
                value = cutDepth,
                onValueChange = { cutDepth = it }
            )
            // truncate still returns a Float, so 0.537 shows as "42.0dp".
            Text(
                "${truncate(cutDepth * 80f)}dp"
            )
        }
    }
}
