/*
 * Holds Compose-observable checkout summary state. updatePurchases groups raw purchases into
 * ItemPurchaseWrapper rows, then calls calculateTotals, which splits the totals into paid and
 * pending parts and derives the gift-assist amount. All fields have private setters, so they
 * change only through these methods, and each assignment recomposes the readers. Fee-coverage
 * settings and the already paid gift assist are read from the AuctionHelper singleton.
 */
package com.fentavel.givi.auction.checkout.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.givi.model.ItemPurchase
import com.fentavel.givi.singleton.AuctionHelper

class ItemSummaryState {
    var bidderNumber: Int by mutableStateOf(0)
        private set

    var purchases: List<ItemPurchaseWrapper> by mutableStateOf(emptyList())
        private set

    var paid: Boolean by mutableStateOf(false)
        private set

    var giftAssistPaid: Double by mutableStateOf(0.0)
        private set

    var giftAssistAmount: Double by mutableStateOf(0.0)
        private set

    var giftAssistEnabled: Boolean by mutableStateOf(false)
        private set

    var pendingTotal: Double by mutableStateOf(0.0)
        private set

    var paidTotal: Double by mutableStateOf(0.0)
        private set

    /**
     * Built once, when the state is created, so later changes to the auction's fee settings are
     * not picked up. A null or blank text falls back to the default template.
     */
    val giftAssistDetails = with(AuctionHelper.getInstance().auction) {
        GiftAssistDetails(
            text = feeCoverageText?.takeIf { it.isNotBlank() } ?: "Add %Fee% to help cover fees",
            type = when (feeCoverageType) {
                // feeCoverageType 1 uses the percent and 2 the flat amount; any other value turns
                // coverage off.
                1 -> DiscountType.Percentage(feeCoveragePercent)
                2 -> DiscountType.Amount(feeCoverageFlat)
                else -> DiscountType.Off
            }
        )
    }

    fun calculateTotals() {
        var unpaidTotal = 0.0
        var newPaidTotal = 0.0
        // Status 1 counts as paid. Take totals 50 (status 1) and 30 (status 0) with paidGiftAssist
        // 2: paidTotal is 52, pendingTotal is 30, and the gift assist is computed on the 30 only.
        purchases.forEach {
            if (it.status == 1) newPaidTotal += it.total
            else unpaidTotal += it.total
        }
        // The already paid gift assist amount is read from the shared AuctionHelper state
        giftAssistPaid = AuctionHelper.getInstance().paidGiftAssist // TODO REFACTOR: this isn't hermetic
        giftAssistAmount = giftAssistDetails?.giftAssistForAmount(unpaidTotal) ?: 0.0
        paidTotal = newPaidTotal + giftAssistPaid
        pendingTotal = unpaidTotal
    }

    fun updateBidderNumber(number: Int) {
        this.bidderNumber = number
    }

    fun updatePurchases(purchases: List<ItemPurchase>) {
        val updatedPurchases: MutableList<ItemPurchaseWrapper> = ArrayList()
        for (item in purchases) { ///TODO this may be problematic with repeat purchases from the same user
            val purchaseWrapper = updatedPurchases.firstOrNull { // TODO REFACTOR
                 // Purchases with equal productId and status share one wrapper. The same product
                 // with one paid and one unpaid purchase yields two rows.
                 item.status == it.status && item.productId == it.productId
            }
            if (purchaseWrapper == null) updatedPurchases.add(
                ItemPurchaseWrapper(initial = item)
            ) else {purchaseWrapper.addItemPurchase(item)}
        }
        this.purchases = updatedPurchases
        // Here purchases is the raw parameter list. An empty list makes paid true and all totals
        // zero.
        this.paid = purchases.all { it.status == 1 }

        calculateTotals()
    }

    /**
     * calculateTotals does not read this flag, so toggling it leaves the totals unchanged.
     */
    fun updateGiftAssistEnabled(enabled: Boolean) { // TODO REFACTOR there should be a "Clear cart" action (on AuctionHelper) that resets all of this. Atm it's resetting piecemeal
        this.giftAssistEnabled = enabled
    }
}
