package com.fentavel.givi.auction.auctionMain.bridge

/**
 * Request object for various item actions.
 *
 * @property itemId      Item ID.
 * @property auctionId   Auction ID.
 * @property accountId Account ID.
 * @property bidderId    Bidder ID.
 */
sealed interface AuctionItemActionRequest {
    /**
     * The interface is sealed, so a when over Bid, Purchase and Contribute must handle every kind.
     * These IDs are shared by all kinds and can be read without checking which kind it is.
     */
    val itemId: Long

    val accountId: Long

    val auctionId: Long

    /**
     * Each kind keeps its own amount or quantity only on its subtype.
     */
    val bidderId: Long

    /**
     * Request object for bidding on items.
     *
     * @property itemId    Item ID.
     * @property auctionId ID of auction.
     * @property bidderId  ID of bidder.
     * @property bidAmount Amount of bid.
     */
    data class Bid(
        override val itemId: Long,
        override val accountId: Long,
        override val auctionId: Long,
        override val bidderId: Long,
        val bidAmount: Double,
    ) : AuctionItemActionRequest

    /**
     * Request object for purchasing items.
     *
     * @property itemId    Item ID.
     * @property auctionId ID of auction.
     * @property bidderId  ID of bidder.
     * @property quantity  Quantity of items to purchase.
     * @property option    Optional modifier for product.
     */
    data class Purchase(
        override val itemId: Long,
        override val accountId: Long,
        override val auctionId: Long,
        override val bidderId: Long,
        val quantity: Int,
        val option: String?,
    ) : AuctionItemActionRequest

    /**
     * Request object for contributing to fund-a-need items.
     *
     * @property itemId    Item ID.
     * @property auctionId ID of auction.
     * @property bidderId  Bidder ID
     * @property amount    Fund-a-need contribution amount.
     */
    data class Contribute(
        override val itemId: Long,
        override val accountId: Long,
        override val auctionId: Long,
        override val bidderId: Long,
        val amount: Double,
    ) : AuctionItemActionRequest
}
