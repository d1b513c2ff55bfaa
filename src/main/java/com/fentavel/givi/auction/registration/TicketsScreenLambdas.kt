package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem

/** Composable lambdas for the tickets screen. */
internal object TicketsScreenLambdas {

    /**
     * The values are fixed: quantity 1, promo discount 2.0 and no applied promo codes. The quantity
     * handler ignores both of its arguments.
     */
    val lambda2: @Composable () -> Unit = {
        PackageItem(
            item = Package.default(),
            quantity = 1,
            promoDiscount = 2.0,
            appliedPromoCodes = emptyList(),
            modifier = Modifier.padding(16.dp),
            onQuantityUpdated = { _, _ -> },
        )
    }

    /**
     * Starts from the default item and overrides only the title, description and price. The
     * quantity is zero.
     */
    val lambda3: @Composable () -> Unit = {
        AddonItem(
            item = AuctionRegistrationItem.default().copy(
                title = "Add-On Item",
                description = "Short Description",
                price = 10.0
            ),
            quantity = 0,
            modifier = Modifier.padding(16.dp),
            onQuantityUpdated = { _, _ -> }
        )
    }
}
