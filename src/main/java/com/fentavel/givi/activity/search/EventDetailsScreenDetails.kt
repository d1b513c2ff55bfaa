/*
 * Draws the event's details inside the padding it is given. It first works out whether that
 * padding changed and skips all work when nothing changed and the composer allows skipping.
 * Otherwise it calls DetailsContent with the event's baseEvent, and wraps the call in trace
 * markers when tracing is on.
 */
package com.fentavel.givi.activity.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.givi.model.search.Event

internal class EventDetailsScreenDetails(
    private val event: Event,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(padding: PaddingValues, composer: Composer, changedPadding: Int) {
        var dirty = changedPadding
        // The composer is asked only when the caller's low three bits are zero; a changed padding
        // adds 4 and an unchanged one adds 2.
        if ((changedPadding and 0xE) == 0) {
            dirty = dirty or if (composer.changed(padding)) 4 else 2
        }
        // With changedPadding 0 and unchanged padding, dirty is 2, and 2 and 0x5B gives 2, not 18,
        // so the body still runs.
        if ((dirty and 0x5B) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    239214116,
                    changedPadding,
                    -1,
                    "com.fentavel.givi.activity.search.EventDetailsScreen.<anonymous>.<anonymous> (EventDetails.kt:128)",
                )
            }

            val innerPadding = padding

            DetailsContent(
                baseEvent = event.baseEvent,
                modifier = Modifier.padding(
                    top = innerPadding.calculateTopPadding(),
                    bottom = innerPadding.calculateBottomPadding() - 16.dp,
                ),
                composer = composer,
                changed = 0x8,
                unchanged = 0x0,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
