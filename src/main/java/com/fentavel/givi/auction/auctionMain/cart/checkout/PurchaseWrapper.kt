/*
 * Builds an immutable checkout view of one purchased item. The secondary constructor copies an
 * ItemPurchase's fields and converts its raw status and product type through
 * PurchaseStatus.fromStatus and AuctionCategoryType.from.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.givi.model.ItemPurchase

/**
 * Wrapper class for a purchased item from an auction.
 */
data class PurchaseWrapper(
    val id: Long,
    val name: String,
    val number: Int,
    val quantity: Int,
    val total: Double,
    val status: PurchaseStatus,
    val productType: AuctionCategoryType,
    val attribute: String?,
) {
    /**
     * Renames fields while copying: productName becomes name, productNumber becomes number, qty
     * becomes quantity and option becomes attribute, which stays nullable.
     */
    constructor(purchase: ItemPurchase) : this(
        id = purchase.id,
        name = purchase.productName,
        number = purchase.productNumber,
        quantity = purchase.qty,
        total = purchase.total,
        status = PurchaseStatus.fromStatus(purchase.status),
        productType = AuctionCategoryType.from(purchase.productType),
        attribute = purchase.option,
    )

    /**
     * Kotlin defaults can read earlier parameters, so name and number follow id: default(id = 7)
     * gives name "Item #7" and number 7 unless they are passed.
     */
    companion object {
        /**
         * Static method for generating dummy values.  These are easily changed as needed.
         */
        fun default(
            id: Long = 1L,
            name: String = "Item #$id",
            number: Int = id.toInt(),
            quantity: Int = 1,
            total: Double = 10.00,
            status: PurchaseStatus = PurchaseStatus.PENDING,
            productType: AuctionCategoryType = AuctionCategoryType.PURCHASE,
            attribute: String? = null,
        ) = PurchaseWrapper(
            id = id,
            name = name,
            number = number,
            quantity = quantity,
            total = total,
            status = status,
            productType = productType,
            attribute = attribute,
        )
    }
}
