/*
 * Contract read by analytics tracking: an event name plus keyed parameters.
 */
package com.fentavel.givi.model.analytics

interface Trackable {
    val eventName: String
    val parameters: Map<Parameter, Any>
}
