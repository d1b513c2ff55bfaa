package com.fentavel.givi.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A viewModel that uses Server Sent Events should extend this class.
 * The connection is closed when the viewModel is cleared.
 */
abstract class SseViewModel: GiviViewModel() {

    /**
     * Starts false; only subclasses can change it, through setSseConnected.
     */
    private val sseConnectedFlow = MutableStateFlow(false)
    val sseConnected: StateFlow<Boolean> = sseConnectedFlow.asStateFlow()

    abstract fun closeConnection()

    protected fun setSseConnected(connected: Boolean) {
        sseConnectedFlow.value = connected
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup, so subclasses need not close their connections themselves.
        closeConnection()
    }
}
