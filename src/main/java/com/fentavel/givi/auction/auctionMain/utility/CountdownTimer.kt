package com.fentavel.givi.auction.auctionMain.utility

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.now
import com.fentavel.androidcore.func.formatter.time.TimerUnits
import com.fentavel.androidcore.func.formatter.time.timePlural
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple as themeAccessiblePurple
import com.fentavel.givi.auction.ui.theme.auctionRedLabel
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.func.extension.newAuctionTickerPrint

import java.util.Date

@Composable
fun rememberCountdownTimerState(sharedTimer: SharedTimer, category: AuctionCategory) = remember(category) {
    CountdownTimerState(sharedTimer, category)
}

/**
 * Component that respond to a new SharedTimer update and redraws. Text is display depending on the provided [state]'s
 * [CountdownTimerState.category], shows accurate time relative to category's end or start time. Pass showQualifier as true to
 * display value with expressions such as "Ends in:" or "Starts in:"
 *
 * @param state state object containing the timer and category, and the text to display, it is advised to use [rememberCountdownTimerState]
 * to obtain the object
 * @param showQualifier optional parameter, defaults to false, when true, the component shows start/end time qualifiers like "Ends in:" or "Starts in:"
 * @param endedOverride optional parameter, defaults to false, when true, a running item is shown as "Item Ended"
 *
 * @see CountdownTimerState.updateText
 */
@Composable
fun UpdateCountdownTimer(state: CountdownTimerState, showQualifier: Boolean = false, endedOverride: Boolean = false) {
    // The initial value is computed once and then changes only from timer ticks.
    var timeUntil by remember { mutableStateOf(state.category.timerUnits) }

    // Keyed on both timer and category, so a change to either detaches the old listener and
    // attaches a new one; onDispose detaches so the timer no longer calls into a composable that
    // has left the tree.
    DisposableEffect(state.timer, state.category) {
        val identifier = state.timer.attachToTimer {
            // Writing the state on each tick recomposes this function, which re-reads timerUnits
            // and rebuilds the text.
            timeUntil = state.category.timerUnits
        }

        onDispose {
            state.timer.detachFromTimer(identifier)
        }
    }

    val textBuilder = AnnotatedString.Builder()

    when (state.category.timerState) {
        AuctionCategory.TimerState.NOT_STARTED -> when {
            showQualifier -> {
                textBuilder.withStyle(SpanStyle(auctionTextPrimary)) { append("Starts in: ") }
                textBuilder.withStyle(SpanStyle(themeAccessiblePurple)) { append(timeUntil.newAuctionTickerPrint()) }
            }

            else -> textBuilder.withStyle(SpanStyle(themeAccessiblePurple)) { append("Not Started") }
        }

        AuctionCategory.TimerState.ACTIONS_NOT_STARTED -> when {
            showQualifier -> {
                textBuilder.withStyle(SpanStyle(auctionTextPrimary)) { append("Starts in: ") }
                textBuilder.withStyle(SpanStyle(themeAccessiblePurple)) { append(timeUntil.newAuctionTickerPrint()) }
            }

            else -> textBuilder.withStyle(SpanStyle(themeAccessiblePurple)) { append("Not Started") }
        }

        AuctionCategory.TimerState.ENDED -> {
            textBuilder.withStyle(SpanStyle(auctionRedLabel)) { append("Item Ended") }
        }

        else -> {
            // endedOverride only affects the running branch; ENDED always shows "Item Ended" and
            // the not-started states ignore it.
            if (endedOverride) {
                textBuilder.withStyle(SpanStyle(auctionRedLabel)) { append("Item Ended") }
            } else {
                // The remaining time turns red during the last five minutes
                val color = when (timeUntil.milliseconds <= 300000) {
                    true -> auctionRedLabel
                    else -> auctionTextPrimary
                }
                when {
                    showQualifier -> {
                        textBuilder.withStyle(SpanStyle(auctionTextPrimary)) { append("Ends in: ") }
                        textBuilder.withStyle(SpanStyle(color)) { append(timeUntil.newAuctionTickerPrint()) }
                    }

                    else -> textBuilder.withStyle(SpanStyle(color)) {
                        append(
                            timeUntil.newAuctionTickerPrint()
                        )
                    }
                }
            }
        }
    }
    // Publishes the result through the state so anything reading state.text sees the latest
    // string.
    state.updateText(textBuilder.toAnnotatedString())
}

/**
 * Returns the time difference between the current time and the receiver date in a human-readable format.
 * Intended to be used to get time since last bid update.
 *
 * @receiver The date object representing the last bid update.
 * @return an easy to read text displaying the total time since last bid, or an empty string if the date is in the future
 */
fun Date.timeAgo(): String = when {
    // A future date yields an empty string rather than a negative duration.
    now() < this.time -> ""
    else -> TimerUnits(now() - this.time).auctionLastBidPrint()
}

/**
 * Returns the receiver's elapsed time in a human-readable format.
 * Intended to be used to get time since last bid update.
 *
 * @receiver The [TimerUnits] object representing the time since the last bid update.
 * @return an easy to read text displaying the total time since last bid.
 */
fun TimerUnits.auctionLastBidPrint(): String = when {
    // Branches go from the largest unit down and weeks use integer division, so 13 days prints "1
    // week ago".
    days >= 7 -> "${days / 7} ${"week".timePlural(
        days / 7
    )} ago"

    days > 0 -> "$days ${"day".timePlural(days)} ago"
    hours > 0 -> "$hours ${"hour".timePlural(hours)} ago"
    // Minutes and seconds use fixed abbreviations, not timePlural; zero elapsed time falls through
    // to an empty string.
    minutes > 0 -> "$minutes min ago"
    seconds > 0 -> "$seconds sec ago"
    else -> ""
}
