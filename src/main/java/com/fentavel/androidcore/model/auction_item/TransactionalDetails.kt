package com.fentavel.androidcore.model.auction_item

/**
 * Each cast returns null when the details are a different subtype.
 */
fun TransactionalDetails.asAuction() = this as? TransactionalDetails.Auction
fun TransactionalDetails.asPurchase() = this as? TransactionalDetails.Purchase
fun TransactionalDetails.asFundANeed() = this as? TransactionalDetails.FundANeed
