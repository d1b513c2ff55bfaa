/*
 * Holds composable lambdas that draw each kind of item summary row with fixed sample values. Each
 * lambda builds its own data when it runs, so the lambdas share no state.
 */
package com.fentavel.givi.auction.checkout

import androidx.compose.runtime.Composable
import com.fentavel.givi.auction.checkout.state.ItemPurchaseWrapper
import com.fentavel.givi.model.ItemPurchase

// Shared sample content for the item summary rows
object `ComposableSingletons$ItemSummaryComposeKt` {

    internal var `lambda-1`: @Composable () -> Unit = {
        HeaderRow(50)
    }

    // Two options of the same product grouped into one cell
    internal var `lambda-2`: @Composable () -> Unit = {
        val purchase = ItemPurchase().apply {
            productName = "Test"
            total = 50.0
            option = "Bing"
            qty = 1
            qtyFulfilled = 0
        }
        val wrapper = ItemPurchaseWrapper(purchase)
        val purchase1 = ItemPurchase().apply {
            productName = "Test"
            total = 50.0
            option = "Bong"
            qty = 1
            qtyFulfilled = 0
        }
        wrapper.addItemPurchase(purchase1)
        ItemSummaryCell(wrapper)
    }

    /**
     * Renders the paid gift assist label with 5.0 shown in parentheses and styled as paid.
     */
    internal var `lambda-3`: @Composable () -> Unit = {
        PaidGiftAssistRow(5.0)
    }

    internal var `lambda-4`: @Composable () -> Unit = {
        TotalRow(50.0, false)
    }

    /**
     * Same amount as the lambda above but with paid set to true, so TotalRow colors it
     * auctionStdAction instead of auctionRedLabel.
     */
    internal var `lambda-5`: @Composable () -> Unit = {
        TotalRow(50.0, true)
    }
}
