package com.fentavel.givi.auction.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Shared content lambda of the checkout QR screen's "Return to Cart" button
object `ComposableSingletons$AuctionCheckoutQrFragmentKt` {

    /**
     * Created once with the object, so every use shares one lambda instance.
     */
    internal var `lambda-1`: @Composable RowScope.() -> Unit = {
        Text("Return to Cart")
    }
}
