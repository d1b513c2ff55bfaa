/*
 * Callback that sets the shared show-bids state to true; repeated calls leave it true.
 */
package com.fentavel.givi.auction.itemDetails

import androidx.compose.runtime.MutableState

class ShowBidsOn(
    private val showBids: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBids.value = true
    }
}
