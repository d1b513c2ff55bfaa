/*
 * Shows an empty-state card for an auction list, with pull-to-refresh and a message line under the
 * "No Items" title. If the given category has not started yet, it works out the time left until
 * the start and subscribes to a shared timer. Each tick of that timer rewrites the message state
 * with a countdown string. The subscription is released whenever the category or timer changes, or
 * when the composable leaves composition.
 */
package com.fentavel.givi.auction.auctionMain.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.now
import com.fentavel.androidcore.func.formatter.time.TimerUnits
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.lightGray
import com.fentavel.givi.func.extension.newAuctionTickerPrint

import kotlin.ranges.coerceAtLeast

@Composable
fun EmptyList(
    category: AuctionCategory?,
    sharedTimer: SharedTimer,
    onRefresh: () -> Unit = {},
) {
    // Refreshing is fixed at false, so this composable never holds the spinner open; a completed
    // pull just invokes onRefresh.
    val state = rememberPullRefreshState(refreshing = false, onRefresh)

    // Keyed on category, so switching to another category resets the message to the default text
    // until the next tick.
    var timerUpdate by remember(category) {
        mutableStateOf("Please check back later.")
    }

    // For a category that has not started yet, show a countdown to its start
    if (category != null && !category.hasStarted) {
        // Milliseconds until start, clamped at zero; a missing start date falls back to now() and
        // gives 0, and a start 90,000 ms ahead gives TimerUnits(90000).
        val resetTimer = TimerUnits(
            ((category.dates.start?.time ?: now()) - now()).coerceAtLeast(0)
        )

        // The tick lambda captures the resetTimer built in the composition that launched this
        // effect; later recompositions with the same keys build new instances that the ticks never
        // see.
        DisposableEffect(key1 = category, key2 = sharedTimer) {
            // The returned key is the only handle for detaching this particular listener.
            val key = sharedTimer.attachToTimer {
                timerUpdate = "Please check back in ${resetTimer.newAuctionTickerPrint()}"
            }

            // Without detaching, a previous category's callback would keep writing its countdown
            // into this state.
            onDispose {
                sharedTimer.detachFromTimer(key)
            }
        }
    }


    // verticalScroll supplies the nested-scroll events that pullRefresh reacts to, so the pull
    // gesture works even when the card is shorter than the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(state)
            .verticalScroll(rememberScrollState())
    ) {
        Card(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(16.dp),
            elevation = 4.dp
        ) {

            Column(
                modifier = Modifier.padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Box(
                    modifier = Modifier
                        .background(lightGray)
                        .padding(16.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.image_clouds),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Drawn over the clouds image in the same Box at 20% opacity.
                    Image(
                        painter = painterResource(R.drawable.image_sad_globe),
                        contentDescription = null,
                        modifier = Modifier
                            .alpha(0.2f)
                            .fillMaxWidth()
                    )
                }

                Text(
                    text = "No Items to display",
                    color = MaterialTheme.colors.primary,
                    fontSize = 18.sp
                )
                Text(
                    text = timerUpdate,
                    color = MaterialTheme.colors.onSurface
                )

            }

        }

        // Declared last so it draws on top of the card.
        PullRefreshIndicator(
            refreshing = false,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }

}
