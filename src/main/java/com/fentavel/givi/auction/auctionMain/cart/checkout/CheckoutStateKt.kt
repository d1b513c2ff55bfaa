/*
 * Keeps one CheckoutState across recompositions and builds a fresh one, with gift assist reset to
 * off, when either key changes by equality.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails

@Composable
fun rememberCheckoutState(
    items: List<PurchaseWrapper>,
    giftAssistDetails: GiftAssistDetails
) = remember(items, giftAssistDetails) {
    CheckoutState(
        items,
        giftAssistDetails
    )
}
