/*
 * Holds one lazily created AuctionBridgeRepositoryImpl, built on first access.
 */
package com.fentavel.givi.auction.auctionMain.bridge

object AuctionBridgeRepositoryProvider {
    val repo: AuctionBridgeRepository by lazy { AuctionBridgeRepositoryImpl() }
}
