/*
 * Calling this hides the state's bottom sheet first and then runs onRegister.
 */
package com.fentavel.givi.activity.search

import com.fentavel.givi.activity.search.state.EventDetailsState

internal class EventDetailsScreenHideSheetAndRegister(
    private val state: EventDetailsState,
    private val onRegister: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        state.hideBottomSheet()
        onRegister()
    }
}
