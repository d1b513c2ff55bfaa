/*
 * Computes checkout totals for a list of purchases and lets the UI turn gift assist on or off.
 * Totals and the gift assist amount are fixed at construction. Only the enabled flag and the final
 * price are Compose state, so readers recompose when setGiftAssist changes them.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

import androidx.compose.runtime.mutableStateOf

import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails

class CheckoutState(
    val pendingPurchases: List<PurchaseWrapper>,
    val giftAssistDetails: GiftAssistDetails
) {
    val rawBalance: Double = pendingPurchases.sumOf { it.total }
    /**
     * Must stay after rawBalance because property initializers run in declaration order.
     */
    private val giftAssistAmount = giftAssistDetails.giftAssistForAmount(rawBalance)
    val itemQuantity: Int = pendingPurchases.sumOf { it.quantity }

    private var giftAssistEnabledState = mutableStateOf(false)
        private set

    val giftAssistEnabled: Boolean
        get() = giftAssistEnabledState.value

    private var finalPriceState = mutableStateOf(rawBalance)
        private set

    val finalPrice: Double
        get() = finalPriceState.value

    fun setGiftAssist(enabled: Boolean) {
        giftAssistEnabledState.value = enabled
        // With purchase totals of 10.0 and 15.5 and an assist amount of 2.0, enabling gives 27.5
        // and disabling gives 25.5.
        finalPriceState.value = rawBalance + if (enabled) giftAssistAmount else 0.0
    }

    val giftAssist: Double?
        get() = if (giftAssistEnabled) {
            giftAssistAmount
        } else {
            null
        }
}
