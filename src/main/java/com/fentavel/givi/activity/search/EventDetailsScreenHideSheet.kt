/*
 * Calling this hides the bottom sheet held by the given EventDetailsState.
 */
package com.fentavel.givi.activity.search

import com.fentavel.givi.activity.search.state.EventDetailsState

internal class EventDetailsScreenHideSheet(
    private val state: EventDetailsState,
) : () -> Unit {
    override fun invoke() {
        state.hideBottomSheet()
    }
}
