/*
 * Merges several ItemPurchase records of one product into a single row. The name, type and status
 * come from the first record, the total is summed over all records, and per-option quantities are
 * added up as purchases arrive. addItemPurchase checks nothing about the purchase it receives, so
 * the caller must group the records correctly.
 */
package com.fentavel.givi.auction.checkout.state

import androidx.core.util.Pair
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.givi.model.ItemPurchase

class ItemPurchaseWrapper(initial: ItemPurchase) {
    private val purchaseList: MutableList<ItemPurchase> = ArrayList()

    val productId: Long = initial.productId
    /**
     * purchaseList[0] always exists because init adds the initial purchase before any getter can
     * be read.
     */
    val type get() = purchaseList[0].productType // TODO REFACTOR everything below this line
    val name: String get() = purchaseList[0].productName
    val total get() = purchaseList.sumOf { it.total }
    val status get() = purchaseList[0].status
    val amountText get() = total.printDollars().let {
        if (status == 1) "($it)" else it
    }
    /**
     * Maps each option to its (qty, qtyFulfilled) totals, and is null for product type 3.
     */
    val attributeQuantities: HashMap<String, Pair<Int, Int>>? = if (initial.productType != 3) hashMapOf(
        initial.option to Pair.create(initial.qty, initial.qtyFulfilled)
    ) else null

    init {
        purchaseList.add(initial)
    }

    fun addItemPurchase(purchase: ItemPurchase) {
        purchaseList.add(purchase)

        // Type 3 wrappers still record the purchase and its total; only the option tally is
        // skipped.
        attributeQuantities ?: return
        (purchase.option).let { key ->
            if (key in attributeQuantities) {
                (attributeQuantities[key]
                    ?.let { Pair.create(it.first + purchase.qty, it.second + purchase.qtyFulfilled) }
                    ?: return
                        ).let { attributeQuantities[key] = it }
            } else {
                // A new option starts at its own counts. For an existing option, the branch above
                // adds to it: "L" at (2, 1) plus a purchase with qty 1 and qtyFulfilled 0 becomes
                // (3, 1).
                attributeQuantities[key] = Pair.create(purchase.qty, purchase.qtyFulfilled)
            }
        }

    }
}
