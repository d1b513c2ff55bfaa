package com.fentavel.givi.activity.search

import androidx.compose.runtime.MutableState

import com.fentavel.givi.model.search.Event

/**
 * Calling this stores the updated event in the shared MutableState and replaces any earlier value
 * or null.
 */
internal class EventDetailsScreenSetEvent(
    private val eventDelegate: MutableState<Event?>,
) : (Event) -> Unit {
    override fun invoke(updatedEvent: Event) {
        eventDelegate.value = updatedEvent
    }
}
