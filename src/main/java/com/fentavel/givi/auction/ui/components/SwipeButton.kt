/*
 * A Compose swipe-to-confirm control that can also act as a plain button. SwipeButton draws the
 * track, whose purple fill, progress ring, check mark and hint text all follow a drag fraction,
 * and places SlidingButton on top of it. SlidingButton measures itself, follows horizontal drags,
 * decides on release whether the swipe counts, plays a peek hint and handles clicks. Drag events
 * set offsetX, a transition animates that into actualOffsetX, and that offset is turned into a
 * 0..1 fraction that flows back up as dragPercent. Text, mode, enabled and the peek flag are read
 * from SwipeButtonState on each composition.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalDensity
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.accessibleLightPurple
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.func.extension.modifyIf
import kotlin.math.roundToInt

/**
 * The state is created once for this call site with the density current at that moment; remember
 * has no keys, so a later density change does not rebuild it.
 */
@Composable
fun rememberSwipeButtonState(density: Density = LocalDensity.current): SwipeButtonState {
    return remember { SwipeButtonState(density) }
}

@Composable
fun SwipeButton(
    state: SwipeButtonState,
    modifier: Modifier = Modifier,
    onDragStart: () -> Unit = {},
    onCanEnd: () -> Unit = {},
    onSwiped: () -> Unit = {},
    onClick: () -> Unit = {},
) {
    // Starts at 1 rather than 0 so that divisions by the track width have a nonzero denominator
    // before the first layout reports real sizes.
    var trackLength by remember { mutableStateOf(1f) }
    // Drag fraction from 0 to 1, set only through SlidingButton's onDragPercent callback.
    var dragPercent by remember { mutableStateOf(0f) }
    var buttonWidth by remember { mutableStateOf(1.dp) }

    // Keyed on the fraction, so onCanEnd fires once each time it becomes exactly 1f, not on every
    // frame it stays there; dropping below and coming back fires it again.
    LaunchedEffect(dragPercent) {
        if (dragPercent == 1f) {
            onCanEnd()
        }
    }

    // The progress ring starts visible and the check mark hidden; the two swap when dragPercent
    // reaches 1.
    val progressShown = remember { MutableTransitionState(true) }
    val checkShown = remember { MutableTransitionState(false) }

    Box(
        modifier = modifier.height(IntrinsicSize.Min),
        contentAlignment = Alignment.CenterStart
    ) {
        // The second background is layered over the translucent base with alpha equal to the
        // fraction, so at 0.5 the track shows purple at half opacity. The measured width is
        // written to trackLength for SlidingButton.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(auctionBG.copy(alpha = 0.5f), shape = RoundedCornerShape(5.dp))
                .background(accessiblePurple.copy(alpha = dragPercent), shape = RoundedCornerShape(5.dp))
                .onGloballyPositioned { trackLength = it.size.width.toFloat() }
                .border(
                    BorderStroke(1.dp, Color(0xFFD8D8D8)),
                    shape = RoundedCornerShape(5.dp)
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                AnimatedVisibility(
                    visibleState = progressShown,
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // A full grey ring sits underneath as the empty track for the white ring
                        // drawn over it.
                        CircularProgressIndicator(
                            progress = 1f,
                            modifier = Modifier
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                                .size(24.dp),
                            color = Color.Gray
                        )
                        // The white ring's sweep equals the drag fraction, so it closes as the
                        // button nears the swipe threshold.
                        CircularProgressIndicator(
                            progress = dragPercent,
                            modifier = Modifier
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                                .size(24.dp),
                            color = Color.White
                        )
                    }
                }
                AnimatedVisibility(
                    visibleState = checkShown,
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    Icon(
                        painterResource(id = com.fentavel.givi.R.drawable.icon_check_simple),
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
            // The hint text is hidden in button mode and fades as the drag goes on, through alpha
            // 1 - dragPercent; with no sliderText nothing is drawn.
            AnimatedVisibility(
                visible = !state.buttonMode,
                enter = fadeIn(tween(200)),
                exit = fadeOut(tween(200))
            ) {
                state.sliderText?.let {
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .alpha(1f - dragPercent)
                            .fillMaxWidth(),
                        color = Color(0x8A000000),
                        text = it,
                        fontSize = 12.sp,
                        textAlign = TextAlign.End
                    )
                }
            }
        }

        // Declared after the track inside the same Box, so the button is drawn on top of it at the
        // start edge.
        SlidingButton(
            text = state.buttonText,
            trackLength = trackLength,
            onButtonWidthCalculated = { buttonWidth = with(state.density) { it.toDp() } },
            onDragStart = onDragStart,
            onDragPercent = {
                dragPercent = it
                progressShown.targetState = dragPercent < 1f
                checkShown.targetState = dragPercent == 1f
            },
            onSwiped = onSwiped,
            onClick = {
                println("AAA Peekable?")
                if (state.buttonMode) {
                    // In button mode a tap is the action itself; in slider mode a tap never
                    // confirms and only asks the state to play the peek hint.
                    onClick()
                } else {
                    state.peek()
                }
            },
            buttonMode = state.buttonMode,
            swipeThreshold = 0.9f,
            enabled = state.enabled,
            peek = state.peek,
            onPeekHandled = { state.peekHandled() }
        )
    }
}


@Composable
private fun SlidingButton(
    text: String,
    trackLength: Float,
    buttonMode: Boolean = false,
    swipeThreshold: Float = 0.9f,
    enabled: Boolean = true,
    peek: Boolean = false,
    onButtonWidthCalculated: (Float) -> Unit,
    onDragStart: () -> Unit,
    onDragPercent: (Float) -> Unit,
    onSwiped: () -> Unit,
    onPeekHandled: () -> Unit = {},
    onClick: () -> Unit = {},
) {

    // Raw finger offset in pixels, reset to 0 at the end of each drag.
    var offsetX by remember { mutableStateOf(0f) }
    // Offset driven by the peek animation, used only while the transition is in PEEK.
    var peekOffsetX by remember { mutableStateOf(0f) }
    // Width values are in pixels and start at 1 for the same divide-by-zero reason as the track
    // width.
    var buttonWidth by remember { mutableStateOf(1f) }
    var effectiveWidth by remember { mutableStateOf(1f) }
    // The gesture handler below outlives recompositions, so it calls the latest onSwiped.
    val currentOnSwiped by rememberUpdatedState(onSwiped)

    // Fraction of the track the button covers in slider mode, such as 100 / 400 = 0.25; switching
    // to button mode animates it toward 1f, so the content row widens smoothly.
    val fillPercentTarget by animateFloatAsState(
        if (!buttonMode) {
            buttonWidth / trackLength
        } else 1f
    )

    // Reports the measured pixel width upward each time it changes; the parent converts it to dp.
    LaunchedEffect(buttonWidth) { onButtonWidthCalculated(buttonWidth) }

    val state: MutableTransitionState<ButtonState> =
        remember { MutableTransitionState(ButtonState.IDLE) }

    // Nudges the button right and back twice as a hint that it can be swiped
    LaunchedEffect(peek) {
        if (peek) {
            println("AAA Peek!")
            // A quarter of the track's eighth is used for the second, smaller nudge: a 400 px
            // track gives nudges of 50 px and then 12.5 px, each leg taking 150 ms.
            val peekAmount = trackLength / 8
            state.targetState = ButtonState.PEEK
            animate(0f, peekAmount, 0f, animationSpec = tween(150)) { val1, val2 ->
                peekOffsetX = val1
            }
            animate(peekAmount, 0f, 0f, animationSpec = tween(150)) { val1, val2 ->
                peekOffsetX = val1
            }
            animate(0f, peekAmount / 4, 0f, animationSpec = tween(150)) { val1, val2 ->
                peekOffsetX = val1
            }
            animate(peekAmount / 4, 0f, 0f, animationSpec = tween(150)) { val1, val2 ->
                peekOffsetX = val1
            }
            // Returning to IDLE springs the button back to 0. The effect is keyed on peek, so a
            // new run needs peek to change again, and onPeekHandled reports the end to the owner.
            state.targetState = ButtonState.IDLE
            onPeekHandled()
        }
    }

    val transition = updateTransition(state, label = "cardOffsetTransition")
    // Each ButtonState picks a target offset and a spring moves toward it; while dragging, the
    // target changes with every drag event, so the button trails the finger slightly.
    val actualOffsetX by transition.animateFloat(
        transitionSpec = { spring() },
        label = "cardOffsetTransition"
    ) { state ->
        when (state) {
            ButtonState.DRAGGING -> offsetX
            // A successful swipe also springs back to the start, so the control is ready again
            // right away.
            ButtonState.SWIPED, ButtonState.IDLE -> 0f
            ButtonState.PEEK -> peekOffsetX
        }
    }

    // Runs on every animated offset change. With a 400 px track and a 100 px button,
    // effectiveWidth is 300 and swipeWidth 270: an offset of 135 reports 0.5, and any offset from
    // 270 up reports 1.
    LaunchedEffect(actualOffsetX) {
        val swipeWidth = effectiveWidth * swipeThreshold
        onDragPercent(if (swipeWidth == 0f) 0f else (actualOffsetX / swipeWidth).coerceIn(0f, 1f))
    }

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Raised to 8 dp while a drag is targeted or the card is pressed, and 2 dp otherwise.
    val elevation by animateDpAsState(
        if (state.targetState != ButtonState.DRAGGING && !isPressed) {
            2.dp
        } else {
            8.dp
        }
    )

    val indication = LocalIndication.current

    val shape = RoundedCornerShape(6.dp)
    val color = if(enabled) MaterialTheme.colors.primary else accessibleLightPurple

    Card(
        modifier = Modifier
            .onGloballyPositioned {
                // Travel available to the button is the track width minus its own width, so its
                // right edge can reach the end of the track but go no further.
                buttonWidth = it.size.width.toFloat()
                effectiveWidth = trackLength - buttonWidth
            }
            .modifyIf(enabled) {
                // The click, the offset and the drag handling are all inside the block handed to
                // modifyIf with enabled as its condition. The ripple is shown only in button mode.
                clickable(
                    interactionSource = interactionSource,
                    indication = if (buttonMode) indication else null
                ) { onClick() }
                    .offset {
                        IntOffset(actualOffsetX.roundToInt(), 0)
                    }
                    .modifyIf(!buttonMode) {
                        // Keyed on Unit, so the gesture handler is never restarted; offsetX,
                        // effectiveWidth and state are read through their state holders, so they
                        // stay current inside it.
                        pointerInput(Unit) {
                            detectHorizontalDragGestures(
                                onDragStart = {
                                    state.targetState = ButtonState.DRAGGING
                                    onPeekHandled()
                                    onDragStart()
                                },
                                onDragEnd = {
                                    if (offsetX >= effectiveWidth * swipeThreshold) {
                                        // The release position, not the animated one, decides the
                                        // outcome: with effectiveWidth 300 and threshold 0.9,
                                        // letting go at 270 px or more counts as a swipe, and at
                                        // 269 px the button springs back.
                                        state.targetState = ButtonState.SWIPED
                                        currentOnSwiped()
                                    } else {
                                        // A drag that falls short returns the button to the start
                                        // without calling onSwiped.
                                        state.targetState = ButtonState.IDLE
                                    }
                                    offsetX = 0f
                                }
                            ) { change, dragAmount ->
                                change.consume()
                                // The offset is clamped to the travel range: with effectiveWidth
                                // 300, being at 290 and dragging another 20 gives 300; dragging
                                // left past the start gives 0.
                                offsetX = (offsetX + dragAmount).coerceIn(0f, effectiveWidth)
                            }
                        }
                    }
            },
        shape = shape,
        backgroundColor = color,
        elevation = elevation
    ) {
        Box(
            modifier = Modifier.animateContentSize(),
            contentAlignment = Alignment.TopStart,
        ) {

            Row(
                modifier = Modifier
                    .padding(vertical = 8.dp, horizontal = 16.dp)
                    .align(Alignment.Center)
                    .modifyIf(buttonMode) {
                        // The row's width fraction is applied only in button mode, where it
                        // animates from the slider fraction up to 1.
                        fillMaxWidth(fillPercentTarget)
                    },
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = text,
                    color = Color.White,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )

                // The slider arrow is shown only in slider mode.
                if (!buttonMode)
                    Icon(
                        painterResource(id = com.fentavel.givi.R.drawable.icon_bid_slider),
                        contentDescription = null,
                        tint = Color.White,
                    )
            }
        }
    }
}

@Composable
@Preview
private fun SwipeButtonPreview() {
    val state = rememberSwipeButtonState()

    AuctionTheme {
        val haptics = LocalHapticFeedback.current
        // Setting the text inside composition repeats on every recomposition of this preview.
        state.setText("Bid")
        SwipeButton(
            state = state,
            modifier = Modifier.padding(16.dp),
            onDragStart = { haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove) },
            onCanEnd = { haptics.performHapticFeedback(HapticFeedbackType.LongPress) },
        )
    }
}

@Composable
@Preview
private fun SwipeButtonModeChangePreview() {
    val state = rememberSwipeButtonState()

    AuctionTheme {
        val haptics = LocalHapticFeedback.current
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text("Button Mode", Modifier.weight(1f))
                // The label is reset on each recomposition, so flipping the switch also swaps the
                // text between the button and slider wording.
                state.setText(if (state.buttonMode) "Place Bid" else "Bid $25")
                Switch(checked = state.buttonMode, onCheckedChange = { state.setButton(it) })
            }
            // Supplies the hint that appears on the track in slider mode and fades out as the
            // button is dragged.
            state.setSlider("Max Bid: 30$")

            SwipeButton(
                state = state,
                modifier = Modifier.padding(16.dp),
                onDragStart = { haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove) },
                onCanEnd = { haptics.performHapticFeedback(HapticFeedbackType.LongPress) },
            )
        }
    }
}
