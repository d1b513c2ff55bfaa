package com.fentavel.androidcore.func

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * For a given function that accepts a parameter, returns a new function where only
 * the latest parameter received in each time period (specified by [intervalMs]) is passed on
 * to the given callback
 *
 * @param intervalMs The minimum time in milliseconds between invoking the original function
 * @param coroutineScope The scope to launch invocation coroutines in
 * @param destinationFunction The original function to debounce
 * @return A new function wrapping [destinationFunction]
 */
fun <T> throttleLatest(
    intervalMs: Long = 300L,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit
): (T) -> Unit {
    var throttleJob: Job? = null
    var latestParam: T
    return { param: T ->
        latestParam = param
        // A new job starts only when none exists or the last one has finished. Calls made while a
        // job is pending just overwrite latestParam.
        if (throttleJob?.isCompleted != false) {
            throttleJob = coroutineScope.launch {
                delay(intervalMs)
                // latestParam is read after the delay, so calls at 0, 100 and 200 ms with a 300 ms
                // interval deliver only the 200 ms value, at 300 ms.
                destinationFunction(latestParam)
            }
        }
    }
}

/**
 * For a given function that accepts a parameter, returns a new function where only
 * the latest parameter received in each time period (specified by [waitMs]) is passed on
 * to the given callback
 *
 * @param waitMs The minimum time in milliseconds between invoking the original function
 * @param coroutineScope The scope to launch invocation coroutines in
 * @param destinationFunction The original function to debounce
 * @return A new function wrapping [destinationFunction]
 */
fun <T> debounce(
    waitMs: Long = 300L,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit,
): (T) -> Unit {
    var debounceJob: Job? = null
    // Each call cancels the pending job, so a value is delivered only after waitMs pass with no
    // further calls. For example, calls at 0, 100 and 200 ms with 300 ms deliver the third value
    // once, at 500 ms.
    return { param: T ->
        debounceJob?.cancel()
        debounceJob = coroutineScope.launch {
            delay(waitMs)
            destinationFunction(param)
        }
    }
}

/**
 * For a given function that accepts a parameter, ignores all incoming parameters until the specified
 * amount of time has elapsed since the last time the wrapped function has been called.
 *
 * @param skipMs Minimum time between allowed function calls
 * @param coroutineScope Coroutine scope this will schedule invocations of destinationFunction within
 * @param destinationFunction Function which this will schedule invocations of
 * @return A function with the same paramter signature as destinationFunction
 */
fun <T> throttleFirst(
    skipMs: Long = 300L,
    coroutineScope: CoroutineScope = MainScope(),
    destinationFunction: (T) -> Unit
): (T) -> Unit {
    var throttleJob: Job? = null
    return { param: T ->
        if (throttleJob?.isCompleted != false) {
            // The function runs at the start of the job, and the job then stays active for skipMs.
            // Calls during that window are dropped rather than queued.
            throttleJob = coroutineScope.launch {
                destinationFunction(param)
                delay(skipMs)
            }
        }
    }
}

// ancillary onClick listener using our throttleFirst
fun View.throttleClick(
    skipMs: Long = 500L,
    coroutineScope: CoroutineScope = MainScope(),
    destinationFunction: (View) -> Unit
) {
    // Created once so every click shares the same throttle job.
    val callback = throttleFirst(skipMs, coroutineScope, destinationFunction)
    setOnClickListener { callback(it) }
}
