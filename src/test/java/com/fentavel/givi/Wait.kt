/*
 * Polls the main looper. Each round idles it, checks the condition and only then tests the
 * deadline, so the condition is always checked at least once; rounds are 50 ms apart.
 */
package com.fentavel.givi

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [condition] holds (network calls answer on background threads). */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(50)
    }
}
