/*
 * Checkout details result: the gift assist amount plus pending and paid purchases, held as two
 * separate lists.
 */
package com.fentavel.givi.auction.auctionMain.bridge

import com.fentavel.givi.model.ItemPurchase

data class AuctionCheckoutDetailsResponse(
    val giftAssist: Double,
    val pendingPurchases: List<ItemPurchase>,
    val paidPurchases: List<ItemPurchase>,
)
