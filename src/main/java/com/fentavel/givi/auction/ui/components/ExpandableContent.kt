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
        enterDuration:Int = 500,
        exitDuration:Int = 500,
        content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Built once per call site because remember has no keys, so later changes to enterDuration or
    // exitDuration leave the transitions unchanged.
    val enterTransition = remember {
        // Size and fade share one duration, so both finish together; the content starts fully
        // transparent.
        expandVertically(animationSpec = tween(durationMillis = enterDuration)) +
                fadeIn(initialAlpha = 0f, animationSpec = tween(durationMillis = enterDuration, easing = FastOutLinearInEasing))
    }
    val exitTransition = remember {
        // Mirrors the enter transition: it shrinks while fading to fully transparent over
        // exitDuration.
        shrinkVertically(animationSpec = tween(durationMillis = exitDuration)) +
                fadeOut(targetAlpha = 0f, animationSpec = tween(durationMillis = exitDuration, easing = LinearOutSlowInEasing))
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
