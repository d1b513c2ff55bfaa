/*
 * Parameterless callback that performs no work when invoked.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

private object CheckoutSheetAction2 : () -> Unit {
    override fun invoke() { }
}
