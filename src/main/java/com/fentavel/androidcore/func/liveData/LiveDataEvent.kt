package com.fentavel.androidcore.func.liveData

/**
 * Wraps a value so it is consumed once, even when LiveData redelivers it to a new or resubscribed
 * observer.
 */
open class LiveDataEvent<T>(private val content: T) {

    var hasBeenHandled = false
        private set // disallow external modification

    /**
     * Returns the content if it has not been handled and marks as handled
     **/
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) {
        null
    } else {
        // Marked before returning, so any later call yields null.
        hasBeenHandled = true
        content
    }

    /** Returns the event value, regardless if it has been handled or not,
     *  and does not mark it handled. */
    fun peekContent(): T = content

    /** Marks the event as having been handled */
    fun handleContent() {
        hasBeenHandled = true
    }
}
