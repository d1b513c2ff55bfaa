/*
 * Sends Event instances to Firebase Analytics. It adds the signed-in account id to each event's
 * parameters and converts the enum keys to their string names.
 */
package com.fentavel.givi.model.analytics

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.fentavel.givi.singleton.DataRequestQueue

object QAnalytics {

    private fun getBaseParameters(): Map<Parameter, Any> {
        val userAccount = DataRequestQueue.getInstance().userAccount
        val baseParams: Map<Parameter, Any> = mapOf(
            Parameter.ACCOUNT to (userAccount?.id ?: 0L)
        )
        return baseParams
    }

    @JvmStatic
    fun track(event: Event) {
        Firebase.analytics.logEvent(event.eventName) {
            // Longs and doubles keep their type, everything else is sent as text
            (getBaseParameters() + event.parameters).toFirebaseFormat().forEach { (key, value) ->
                when (value) {
                    is Long -> param(key, value)
                    is Double -> param(key, value)
                    else -> param(key, value.toString())
                }
            }
        }
    }

    /**
     * Keys become Parameter.value, so AUCTION_ITEM becomes "item_id".
     */
    private fun Map<Parameter, Any>.toFirebaseFormat() =
        map { (parameter, value) -> Pair(parameter.value, value) }.toMap()
}
