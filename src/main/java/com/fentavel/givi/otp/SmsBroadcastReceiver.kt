package com.fentavel.givi.otp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Broadcast receiver for system events ([Intent]s)
 *
 * @param onSystemEvent the callback to use to pass system events on
 */
class SmsBroadcastReceiver(
    private val onSystemEvent: (Intent?) -> Unit
) : BroadcastReceiver() {

    /**
     * Entry point for [Intent] events being sent to this receiver
     *
     * Any intents received are passed to the [onSystemEvent] callback as is.
     *
     * @param context the [Context] in which the receiver is running
     * @param intent the [Intent] being received
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // No action filtering happens here and a null intent is passed on as null, so the callback
        // must check both itself.
        onSystemEvent(intent)
    }
}
