/*
 * Maps an integer code to a status: 1 gives PAID, 4 gives PENDING, and any other value, such as 2,
 * gives OTHER.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

enum class PurchaseStatus {
    PENDING, PAID, OTHER;

    companion object {
        fun fromStatus(status: Int) = when (status) {
            1 -> PAID
            4 -> PENDING
            else -> OTHER
        }
    }
}
