package com.fentavel.givi.auction.registration

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

/** Composable lambdas for the tickets screen. */
internal object TicketsScreenLambdas {

    /**
     * The LazyItemScope receiver means this can only be used as item content inside a lazy list.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Add ons",
            color = auctionTextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * The values are fixed: one option, price 2.0 and no extra charges. The click handler ignores
     * both of its arguments.
     */
    val lambda2: @Composable () -> Unit = {
        PackageItem(
            packageItem = Package.default(),
            options = 1,
            price = 2.0,
            extraCharges = emptyList(),
            modifier = Modifier.padding(16.dp),
            onClick = { _, _ -> },
        )
    }

    /**
     * Starts from the default item and overrides only the title, description and price. The
     * package count is zero.
     */
    val lambda3: @Composable () -> Unit = {
        AddonItem(
            registrationItem = AuctionRegistrationItem.default().copy(
                title = "Add-On Item",
                description = "Short Description",
                price = 10.0
            ),
            packageSelectedCount = 0,
            modifier = Modifier.padding(16.dp),
            onClick = { _, _ -> }
        )
    }
}
