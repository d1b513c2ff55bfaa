/*
 * Wraps this and another nullable LiveData in a DoubleTrigger, with the receiver first.
 */
package com.fentavel.androidcore.func.extensions

import androidx.lifecycle.LiveData

fun <T, R> LiveData<T?>.combineLatest(other: LiveData<R?>): DoubleTrigger<T?, R?> {
    return DoubleTrigger(this, other)
}
