/*
 * Builds a swipe-to-reveal row: a foreground slot slides sideways over a background slot and
 * uncovers it. SwipeContainer measures the background's width and passes it as a signed pixel
 * offset to DraggableContent. DraggableContent keeps the live drag position in offsetX and drives
 * a transition over the CLOSED, OPENED and DRAGGING states, each animated with a 100 ms tween.
 * When a drag ends, the row snaps open or closed and reports the result through onExpandChanged.
 * Changes to isExpanded from outside are applied in a LaunchedEffect.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.consumePositionChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * The state is created on the first composition at this call site and kept after that, because
 * remember has no keys; later values of isDragging are ignored.
 */
@Composable
fun <T> rememberMultipleDragState(isDragging: Boolean) =
    remember { MultipleDragState<T>(isDragging) }

@Composable
fun SwipeContainer(
    bottomContent: @Composable BoxScope.() -> Unit,
    draggableContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    onExpandChanged: (Boolean) -> Unit = {},
    backgroundColor: Color = Color.Transparent,
    direction: SwipeDirection = SwipeDirection.LEFT
) {
    // Holds width 1f until the background has been measured, so the open offset starts at ±1 px.
    val contentMaxSize = remember { mutableStateOf(Size(1f, 0f)) }

    Box(
        modifier = Modifier
            .background(backgroundColor)
            .height(IntrinsicSize.Min)
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .align(
                    if (direction == SwipeDirection.LEFT) Alignment.CenterEnd else Alignment.CenterStart
                )
                .fillMaxHeight()
                .onGloballyPositioned {
                    // Stores the measured size in pixels. Each new size causes a recomposition,
                    // which passes a new actualOffset down.
                    contentMaxSize.value = it.size.toSize()
                },
            contentAlignment = Alignment.Center
        ) {
            bottomContent()
        }

        // For LEFT the offset is negative, so the foreground moves left and uncovers the
        // end-aligned background. For example, a 64 dp panel at density 2 is 128 px, which gives
        // an offset of -128f.
        DraggableContent(
            isExpanded = isExpanded,
            actualOffset = (if (direction == SwipeDirection.LEFT) -1 else 1) * contentMaxSize.value.width,
            content = draggableContent,
            onExpandChanged = onExpandChanged
        )
    }
}

@Composable
private fun DraggableContent(
    isExpanded: Boolean,
    actualOffset: Float,
    content: @Composable BoxScope.() -> Unit,
    onExpandChanged: (Boolean) -> Unit
) {
    // Holds the finger-driven position in pixels. The animation follows it only in the DRAGGING
    // state, and the release threshold reads it.
    val offsetX = remember { mutableStateOf(0f) }
    // Dragging may overshoot the revealed content by 40%
    val offsetLimit = remember(actualOffset) { actualOffset * 1.4f }
    // Ordered low to high because coerceIn needs min <= max. For an offset of -128 the limit is
    // -179.2, so the range is -179.2..0.
    val offsetRange = remember(actualOffset) {
        if (actualOffset < 0f) {
            offsetLimit..0f
        } else {
            0f..offsetLimit
        }
    }

    val currentState = remember { MutableTransitionState(DraggableContentState.CLOSED) }

    // Runs again when isExpanded or the measured width changes. This keeps offsetX at the visible
    // rest position, so the next drag starts from where the row is shown.
    LaunchedEffect(isExpanded, actualOffset) {
        currentState.targetState =
            if (isExpanded) DraggableContentState.OPENED else DraggableContentState.CLOSED
        offsetX.value = when {
            isExpanded -> actualOffset
            else -> 0f
        }
    }

    val contentTransition = updateTransition(currentState, label = "cardOffsetTransition")
    val animatedContentOffset by contentTransition.animateFloat(
        transitionSpec = { tween(100) },
        label = "cardOffsetTransition"
    ) {
        // In the DRAGGING state the target is read again on each recomposition, so the short tween
        // chases the finger instead of jumping.
        when (it) {
            DraggableContentState.DRAGGING -> offsetX.value
            DraggableContentState.OPENED -> actualOffset
            DraggableContentState.CLOSED -> 0f
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(animatedContentOffset.roundToInt(), 0) }
            .pointerInput(actualOffset) {
                // Each drag step is clamped to offsetRange and its change is consumed, so no other
                // pointer handler acts on it.
                detectHorizontalDragGestures(
                    onDragStart = {
                        currentState.targetState = DraggableContentState.DRAGGING
                    },
                    onDragEnd = {
                        if (abs(offsetX.value) < abs(actualOffset) / 2) {
                            // Taken when the release point is less than half the open offset away
                            // from rest. With an offset of -128, releasing at -50 closes the row
                            // (50 < 64), while releasing at -70 opens it.
                            currentState.targetState = DraggableContentState.CLOSED
                            offsetX.value = 0f
                            onExpandChanged(false)
                        } else {
                            // Snaps to the exact open offset, even when the drag overshot into the
                            // extra 40%.
                            currentState.targetState = DraggableContentState.OPENED
                            offsetX.value = actualOffset
                            onExpandChanged(true)
                        }
                    },
                    onHorizontalDrag = { change, dragAmount ->
                        val newOffset = (offsetX.value + dragAmount).coerceIn(offsetRange)

                        change.consumePositionChange()
                        offsetX.value = newOffset
                    }
                )
            },
        contentAlignment = Alignment.Center,
        content = content
    )
}

/**
 * Shows a 64 dp red background panel under a two-line text row, in the default LEFT direction.
 */
@Preview
@Composable
private fun SwipeablePreview() {
    MaterialTheme {
        Card {
            SwipeContainer(
                bottomContent = {
                    Box(
                        modifier = Modifier
                            .width(64.dp)
                            .fillMaxHeight()
                            .background(Color.Red),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "Remove")
                    }
                },
                draggableContent = {
                    Row(
                        modifier = Modifier
                            .defaultMinSize(minHeight = 48.dp)
                            .padding(
                                vertical = 12.dp,
                                horizontal = 12.dp
                            )
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "Some text")
                            Text(fontWeight = FontWeight.Bold, text = "Some bold text")
                        }
                    }
                }
            )
        }
    }
}
