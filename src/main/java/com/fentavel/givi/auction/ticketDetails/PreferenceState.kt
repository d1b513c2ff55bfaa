/*
 * The three display states a preference can take: enabled, disabled or warning.
 */
package com.fentavel.givi.auction.ticketDetails

internal enum class PreferenceState{
    ENABLED,DISABLED,WARNING
}
