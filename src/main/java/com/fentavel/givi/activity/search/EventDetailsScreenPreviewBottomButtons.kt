/*
 * Draws BottomButtons. Entering an auction opens the ENTER_AUCTION sheet on the shared
 * EventDetailsState, while preview goes straight to the supplied callback. The dirty value
 * captured at construction supplies the buttons' change bits.
 */
package com.fentavel.givi.activity.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.fentavel.givi.activity.search.state.EventDetailsSheet
import com.fentavel.givi.activity.search.state.EventDetailsState

internal class EventDetailsScreenPreviewBottomButtons(
    private val onPreview: () -> Unit,
    private val dirty: Int,
    private val state: EventDetailsState,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when changed and 0xB equals 2 and the composer is skipping; for
        // example, changed 2 skips and changed 0 does not.
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1655645924,
                    changed,
                    -1,
                    "com.fentavel.givi.activity.search.EventDetailsScreen.<anonymous>.<anonymous> (EventDetails.kt:134)",
                )
            }

            BottomButtons(
                onEnterAuction = {
                    state.showBottomSheet(EventDetailsSheet.ENTER_AUCTION)
                },
                onPreview = onPreview,
                composer = composer,
                changed = dirty shr 0x3 and 0x70,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
