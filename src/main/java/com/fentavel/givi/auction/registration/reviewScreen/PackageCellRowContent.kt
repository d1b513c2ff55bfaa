/*
 * Draws one row of a package list as a horizontal strip: a ticket icon, the package name over its
 * quantity, the total price, and a trailing chevron. The constructor captures the values and the
 * composable `invoke` renders them, so the caller must construct the object and then call it from
 * inside a composition.
 */
package com.fentavel.givi.auction.registration.reviewScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.AuctionIcon
import com.fentavel.givi.auction.ui.theme.AuctionTextPrimary

class PackageCellRowContent(
    private val discountedPrice: Double,
    private val quantity: Int,
    private val item: Package
) {
    /**
     * As an `operator invoke`, the row can be drawn with call syntax, e.g.
     * `PackageCellRowContent(price, qty, pkg)()`.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(vertical = 8.dp, horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A null content description marks both icons as decorative, so accessibility services
            // skip them.
            Icon(painterResource(id = R.drawable.icon_ticket_fill), contentDescription = null, tint = AuctionIcon)
            // Weight 1f gives this column all width left after the fixed-size icons and price,
            // pinning the price and chevron to the right edge.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = item.name, color = AuctionTextPrimary, fontSize = 16.sp)
                Text(text = "Qty: $quantity", color = AuctionTextPrimary, fontSize = 14.sp)
            }
            // The line total is the per-unit discounted price times quantity, e.g. 12.5 × 3 =
            // 37.5, before `printDollars` formats it.
            Text(text = (discountedPrice * quantity).printDollars(), color = AuctionTextPrimary, fontSize = 16.sp, modifier = Modifier.padding(end = 16.dp))
            Icon(painterResource(id = R.drawable.icon_chevron_right_new), contentDescription = null, tint = AuctionIcon)
        }
    }
}
