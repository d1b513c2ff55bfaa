/*
 * Holds two composable lambdas as object fields, so every use shares the same instances. The first
 * draws the close icon tinted baseGrayish and labelled "Close" for accessibility. The second
 * renders Header.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.baseGrayish

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsCheckoutSheetKt {
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.icon_close),
            contentDescription = "Close",
            tint = baseGrayish,
        )
    }
    internal val `lambda-2`: @Composable () -> Unit = {
        Header()
    }
}
