/*
 * Flips a Compose boolean state on each call and ignores the passed value, so two calls restore
 * the original value.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

import androidx.compose.runtime.MutableState

private class CheckoutSheetGiftAssistPreviewToggle(
    private val checkedState: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        checkedState.value = !checkedState.value
    }
}
