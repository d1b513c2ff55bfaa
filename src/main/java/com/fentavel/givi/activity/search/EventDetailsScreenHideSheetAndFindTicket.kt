/*
 * Calling this hides the state's bottom sheet first and then runs onFindTicket.
 */
package com.fentavel.givi.activity.search

import com.fentavel.givi.activity.search.state.EventDetailsState

internal class EventDetailsScreenHideSheetAndFindTicket(
    private val state: EventDetailsState,
    private val onFindTicket: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        state.hideBottomSheet()
        onFindTicket()
    }
}
