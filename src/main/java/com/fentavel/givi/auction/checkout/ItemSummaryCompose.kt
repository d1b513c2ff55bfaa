package com.fentavel.givi.auction.checkout

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.fentavel.givi.auction.checkout.state.ItemSummaryState
import com.fentavel.givi.model.ItemPurchase

class ItemSummaryCompose @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    /**
     * These getters have no backing field and read state on each call, so declaring state below
     * them is fine.
     */
    val giftAssistEnabled get() = state.giftAssistEnabled
    val giftAssistAmount get() = state.giftAssistAmount
    val pendingTotal get() = state.pendingTotal
    val isPaid get() = state.paid

    private val state = ItemSummaryState()

    @Composable
    override fun Content() {
        ItemSummary(state)
    }

    /**
     * Updates go through state, which Content hands to ItemSummary.
     */
    fun updateItems(purchases: List<ItemPurchase>) {
        state.updatePurchases(purchases)
    }

    fun updateBidderNumber(number: Int) {
        state.updateBidderNumber(number)
    }
}
