/*
 * Shows Keypad with its default arguments, passing no parameters or modifier.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.runtime.Composable

@Composable
fun KeypadContent1() {
    Keypad()
}
