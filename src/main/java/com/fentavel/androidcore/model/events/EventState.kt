/*
 * Enum of event states keyed by an integer code.
 */
package com.fentavel.androidcore.model.events

enum class EventState(val value: Int) {
    ACTIVE(1),
    INACTIVE(5);

    companion object {
        private val types = entries.associateBy(EventState::value)

        fun from(value: Int): EventState {
            // Unknown codes fall back to ACTIVE, so from(3) gives ACTIVE.
            return types[value] ?: ACTIVE
        }
    }
}
