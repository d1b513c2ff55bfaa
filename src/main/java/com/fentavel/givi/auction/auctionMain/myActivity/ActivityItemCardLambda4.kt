/*
 * Implements a zero-argument function whose invoke does nothing and returns Unit.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

private object ActivityItemCardLambda4 : Function0<Unit> {
	override fun invoke() = Unit
}
