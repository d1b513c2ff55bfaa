/*
 * Draws one review-screen row for a registration addon: its title and quantity stacked on the
 * left, its price formatted by printDollars, then a chevron icon. The class implements a
 * @Composable function type, so an instance can be passed wherever composable content is expected.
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
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

/**
 * Addon and quantity are fixed at construction and read on every invocation, so showing different
 * values needs a new instance.
 */
internal class AddonCellContent(
    private val addon: AuctionRegistrationItem,
    private val quantity: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column all width left over by the price and chevron, so a long
            // title wraps instead of pushing them off the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = addon.title,
                    color = auctionTextPrimary,
                    fontSize = 16.sp
                )

                // The quantity is printed exactly as passed; zero or negative values are not
                // filtered.
                Text(
                    text = "Qty: ${quantity}",
                    color = auctionTextPrimary,
                    fontSize = 14.sp,
                )
            }
            Text(
                text = addon.price.printDollars(),
                modifier = Modifier.padding(end = 16.dp),
                color = auctionTextPrimary,
                fontSize = 16.sp,
            )
            // A null contentDescription makes accessibility services treat the chevron as
            // decorative.
            Icon(
                painter = painterResource(id = R.drawable.icon_chevron_right_new),
                contentDescription = null,
                tint = auctionIcon,
            )
        }
    }
}
