/*
 * Shows the auction attendee's cart. It reads the auction's unfiltered item list and attendee from
 * AuctionViewModel, and hands each new item list to AuctionCartViewModel. It then renders that
 * model's pending and paid lists. SummaryContent shows a summary card for the pending items, or an
 * empty-cart prompt when there are none, followed by any paid items. All of this sits in one
 * scrolling column that supports pull-to-refresh.
 */
package com.fentavel.givi.auction.auctionMain.cart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.auctionMain.utility.countPurchases
import com.fentavel.givi.auction.ui.components.quantityResource
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.primaryOrange

/**
 * Entry point of the cart tab. The caller passes outer padding and a browse callback, and the view
 * models supply all the data.
 */
@Composable
fun CartScreen(
    auctionViewModel: AuctionViewModel,
    cartViewModel: AuctionCartViewModel,
    paddingValues: PaddingValues = PaddingValues(),
    onBrowse: () -> Unit = {},
) {
    // Collected as state, so every new emission of the unfiltered list recomposes this screen and
    // restarts the effect below.
    val rawAuctionItems = auctionViewModel.unfilteredItems.collectAsState()
    val attendee = auctionViewModel.attendee.collectAsState()

    // Keyed on the list value, so updateItems runs on first composition and again whenever the
    // emitted list differs. Until then, pendingItems and paidItems hold whatever the cart model
    // already had.
    LaunchedEffect(rawAuctionItems.value) {
        cartViewModel.updateItems(rawAuctionItems.value)
    }

    val pendingItems = cartViewModel.pendingItems.collectAsState()
    val paidItems = cartViewModel.paidItems.collectAsState()

    Scaffold(
        topBar = {
            // no top bar on this screen
        },
        content = {
            SummaryContent(
                pendingItems = pendingItems.value,
                paidItems = paidItems.value,
                balance = attendee.value?.totalDue ?: 0.0,
                modifier = Modifier.padding(it),
                bottomPadding = paddingValues.calculateBottomPadding(),
                onRefresh = auctionViewModel::reloadAuction,
                onBrowse = onBrowse,
            )
        }
    )
}

/**
 * A full-width 45dp bar with elevation and a centred "Cart" title on the auction background
 * colour.
 */
@Composable
internal fun Header() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = auctionBG,
        elevation = 5.dp,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Cart",
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

@Composable
private fun SummaryContent(
    pendingItems: List<AuctionItem>,
    paidItems: List<AuctionItem>,
    balance: Double,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = Dp.Unspecified,
    onRefresh: () -> Unit = {},
    onBrowse: () -> Unit = {},
) {
    // The refreshing flag is fixed at false, so the indicator's state comes only from the drag
    // gesture, not from reload progress.
    val isRefreshing = false
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh)

    // The pull-refresh modifier sits on the outer Box and the caller's modifier on the inner
    // Column, so the Scaffold padding scrolls with the content.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .pullRefresh(pullRefreshState),
    ) {
        Column(
            modifier = modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // if no pending items then show empty cart
            if (pendingItems.isNotEmpty()) {
                // Receives pending items only. The balance shown inside it comes from the
                // attendee, not from these items.
                PendingSummary(
                    pendingItems = pendingItems,
                    balance = balance,
                    modifier = Modifier.padding(16.dp),
                )
            } else {
                EmptyCart(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    onBrowse = onBrowse,
                )
            }

            // paid items
            if (paidItems.isNotEmpty()) {
                // The heading appears only when at least one paid item exists, so an empty paid
                // list adds nothing below the pending section.
                Text(
                    text = "Paid Items",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = auctionTextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Paid items use CartItemCard with pending false, each as its own card spaced
                    // 16dp apart. Pending items use CartItem inside the summary card instead.
                    paidItems.forEach { item ->
                        CartItemCard(
                            item = item,
                            pending = false,
                        )
                    }
                }
            }

            // Adds space equal to the caller's bottom padding at the end of the scroll, so the
            // last item can scroll clear of whatever that padding reserves.
            Spacer(modifier = Modifier.height(bottomPadding))
        }
        // Declared after the Column so it is drawn above the content, pinned to the top centre of
        // the Box.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

@Composable
private fun EmptyCart(
    modifier: Modifier = Modifier,
    onBrowse: () -> Unit = {}
) {
    // Centres an icon and two lines of text, spaced 16dp apart, within the width given by the
    // caller's modifier.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_empty_cart),
            contentDescription = "Empty Cart",
            modifier = Modifier.size(85.dp),
            tint = primaryOrange,
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Your cart is empty!",
                color = auctionTextPrimary,
                fontSize = 14.sp,
            )
            // The clickable modifier covers the whole line, so tapping either the plain or the
            // purple part calls onBrowse.
            Text(
                text = buildAnnotatedString {
                    append("Get started by ")
                    // Only the trailing phrase takes the purple span style; the rest uses
                    // auctionTextPrimary.
                    withStyle(SpanStyle(color = accessiblePurple)){
                        append("browsing the auction")
                    }
                },
                modifier = Modifier.clickable(onClick = onBrowse),
                color = auctionTextPrimary,
                fontSize = 14.sp,
            )
        }
    }
}

@Composable
private fun PendingSummary(
    pendingItems: List<AuctionItem>,
    balance: Double,
    modifier: Modifier = Modifier,
) {
    // A rounded card holding a titled count, a divider, one row per pending item, a second divider
    // and the balance line.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        elevation = 2.dp,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The count from countPurchases is passed both as the plural quantity and as the
            // format argument. For example, 3 selects the plural form for 3 and inserts 3 into it,
            // giving a title like "Summary (3 items)".
            val count = pendingItems.countPurchases()
            Text(
                text = "Summary (${quantityResource(R.plurals.label_item_count_plural, count, count)})",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                color = auctionDivider,
            )
            Column(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Every pending item renders through CartItem with pending true, in list order.
                pendingItems.forEach { item ->
                    CartItem(item = item, pending = true)
                }
            }
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                color = auctionDivider,
            )
            // Builds the balance line with only the formatted amount in purple. For example, a
            // totalDue of 0.0 from a missing attendee still prints through printDollars.
            val totalText = buildAnnotatedString {
                append("Balance: ")
                withStyle(SpanStyle(color = accessiblePurple)) {
                    append(balance.printDollars())
                }
            }
            Text(
                text = totalText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
