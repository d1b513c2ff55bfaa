/*
 * Draws a horizontal bar whose purple fill takes `percentage` of the available width, with the
 * rounded percent shown as a label. The label goes inside the fill, against its right end, when
 * the value is above 0.25, and otherwise just to the right of the fill. The fill and the outside
 * label are placed with a ConstraintLayout so the label can link to the fill's end. Two previews
 * show it at fixed values and with an animated value switched by a button.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Card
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDisabledAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import kotlin.math.roundToInt

/**
 * Horizontal progress bar that fills to the given percentage and shows it as a label.
 *
 * @param percentage The percentage to fill the progress, as a `Float` bound by 0 to 1.
 * @param modifier An optional `Modifier` passed down from the caller.
 */
@Composable
fun IndicatorProgressBar(
    percentage: Float,
    modifier: Modifier = Modifier
) {
    // Clipping after the white background means the circle shape is applied to the border and to
    // the child fill drawn afterwards, which rounds the fill's ends.
    val progressBarModifier = modifier
        .fillMaxWidth()
        .height(24.dp)
        .background(Color.White)
        .clip(CircleShape)
        .border(
            width = 1.dp,
            color = auctionDisabledAction,
            shape = CircleShape
        )
    ConstraintLayout(
        modifier = progressBarModifier
    ) {
        // The `percentageText` reference is only used when the label is drawn outside the fill.
        val(progressBar, percentageText) = createRefs()
        // The fill width is the fraction `percentage` of the parent's width, so 0.5 covers half
        // the bar and 1 covers all of it.
        val barModifier = Modifier
            .fillMaxWidth(percentage)
            .height(24.dp)
            .background(accessiblePurple)
            .constrainAs(progressBar) {
                start.linkTo(parent.start)
            }
        Box(
            modifier = barModifier
        ) {
            // Only above 0.25 is the fill taken as wide enough to hold the label; 0.5 draws "50%"
            // in white inside the fill.
            if (percentage > 0.25f) {
                Text(
                    text = "${(percentage * 100).roundToInt()}%",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 8.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
        // This is the complement of the check above, so exactly one label is drawn; 0.25 and 0.1
        // both put their label outside.
        if (percentage <= 0.25f) {
            Text(
                text = "${(percentage * 100).roundToInt()}%",
                modifier = Modifier
                    .constrainAs(percentageText) {
                        // Linking to the fill's end keeps the label right next to the fill, and
                        // the top and bottom links center it vertically.
                        start.linkTo(progressBar.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(start = 8.dp),
                color = auctionTextPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Testing entry point for viewing the progress bar in the Compose preview window.
 */
@Preview(showBackground = true)
@Composable
private fun ProgressBarPreview() {
    AuctionTheme() {
        Column {
            // These four values cover a label outside, the 0.25 boundary (still outside), and two
            // inside.
            IndicatorProgressBar(0.1f)
            IndicatorProgressBar(0.25f)
            IndicatorProgressBar(0.50f)
            IndicatorProgressBar(1f)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ProgressBarAnimationPreview() {
    var active by remember { mutableStateOf(false) }
    // Each click flips `active`, and the value then animates between 0.1 and 0.5 over 3000 ms, so
    // the label moves from outside to inside as it passes 0.25.
    val progressState by animateFloatAsState(
        targetValue = if (active) 0.5f else 0.1f,
        animationSpec = tween(durationMillis = 3000),
    )
    AuctionTheme() {
        Card {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                IndicatorProgressBar(progressState)
                Button(onClick = { active = !active }) {
                    Text("Animation")
                }
            }
        }
    }
}
