package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * This Composable wraps content that needs to be expanded or collapsed.
 */
@Composable
fun ExpandableContent(
        visible: Boolean,
        modifier: Modifier = Modifier,
        expandDuration:Int = 500,
        collapseDuration:Int = 500,
        content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Built once per call site because remember has no keys, so later changes to expandDuration or
    // collapseDuration leave the transitions unchanged.
    val enterTransition = remember {
        // Size and fade share one duration, so both finish together; the content starts fully
        // transparent.
        expandVertically(animationSpec = tween(durationMillis = expandDuration)) +
                fadeIn(initialAlpha = 0f, animationSpec = tween(durationMillis = expandDuration, easing = FastOutLinearInEasing))
    }
    val exitTransition = remember {
        // Mirrors the enter transition: it shrinks while fading to fully transparent over
        // collapseDuration.
        shrinkVertically(animationSpec = tween(durationMillis = collapseDuration)) +
                fadeOut(targetAlpha = 0f, animationSpec = tween(durationMillis = collapseDuration, easing = LinearOutSlowInEasing))
    }

    AnimatedVisibility(
            modifier = modifier,
            visible = visible,
            enter = enterTransition,
            exit = exitTransition
    ) {
        content()
    }
}
