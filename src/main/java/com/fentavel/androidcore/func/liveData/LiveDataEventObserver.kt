/*
 * Observer that unwraps each LiveDataEvent and calls the callback once, skipping events already
 * handled.
 */
package com.fentavel.androidcore.func.liveData

import androidx.lifecycle.Observer

class LiveDataEventObserver<T>(private val onEventUnhandled: (T) -> Unit) : Observer<LiveDataEvent<T>> {
    override fun onChanged(event: LiveDataEvent<T>) {
        event.getContentIfNotHandled()?.let(onEventUnhandled)
    }
}
