/*
 * Shows a user's auction activity as a pull-to-refresh list of item cards, or an empty-state
 * message when there are no items. ActivityItemList chooses the branch from the list's emptiness
 * and from selectedTab. Each card gets the shared timer, the attendee and every callback
 * unchanged, so clicks, saves, swipes and haptics are handled by the caller. NoWatch and NoBids
 * differ only in icon and wording, and both route their tap to onBrowse. The preview feeds three
 * built items and a started SharedTimer through the same entry point.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.ui.components.scrollbar
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary
import com.fentavel.givi.auction.ui.theme.primaryOrange

/**
 * Opting into the experimental APIs is needed for the pull-refresh modifier and indicator and for
 * animateItemPlacement. Callers own listState by default, so scroll position survives
 * recomposition. Passing their own state lets them keep the position across tab switches.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun ActivityItemList(
    items: List<AuctionItem>,
    sharedTimer: SharedTimer,
    attendee: Attendee? = null,
    listState: LazyListState = rememberLazyListState(),
    bottomPadding: Dp = 0.dp,
    paddingValues: PaddingValues = PaddingValues(),
    selectedTab: Int = 0,
    onRefresh: () -> Unit = {},
    onItemClicked: (AuctionItem) -> Unit = { },
    onItemSaved: (AuctionItem, Boolean) -> Unit = { _, _ -> },
    onFullSwipe: (AuctionItem) -> Unit = { },
    onHapticRequest: () -> Unit = { },
    onBrowse: () -> Unit = { },
) {
    // The refreshing flag is fixed at false. The indicator therefore tracks only the drag and
    // retracts on release, whatever onRefresh goes on to do.
    val pullState =
        rememberPullRefreshState(refreshing = false, onRefresh = onRefresh)

    // Only the top inset from paddingValues is applied here. The bottom space is given to the list
    // as contentPadding, so cards scroll under a bottom bar but the last one can still be scrolled
    // clear of it.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = paddingValues.calculateTopPadding())
            .pullRefresh(pullState)
    ) {
        // An empty list skips the LazyColumn entirely, so the scrollbar and the 16dp top padding
        // appear only when there are cards.
        if (items.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier.scrollbar(
                    listState = listState,
                    horizontal = false,
                    color = auctionTextSecondary,
                    alwaysShow = true
                ),
                state = listState,
                contentPadding = PaddingValues(top = 16.dp, bottom = bottomPadding),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Keying by item.id keeps each card's state tied to its item and lets
                // animateItemPlacement slide cards when the order changes. Ids must be unique
                // within the list, because LazyColumn rejects duplicate keys at runtime.
                items(
                    items = items,
                    key = { item -> item.id }
                ) { item ->
                    ActivityItemCard(
                        item = item,
                        sharedTimer = sharedTimer,
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .animateItemPlacement(),
                        attendee = attendee,
                        onItemClicked = onItemClicked,
                        onItemSaved = onItemSaved,
                        onFullSwipe = onFullSwipe,
                        onHapticRequest = onHapticRequest
                    )
                }
            }
        } else {
            // Tab 0 is treated as the watch tab. Any other value, including a negative one, falls
            // through to the bids message.
            if (selectedTab == 0) {
                // no lots in watch tab
                NoWatch(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 32.dp)
                        .padding(horizontal = 16.dp),
                    onBrowse = onBrowse,
                )
            } else {
                NoBids(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 32.dp)
                        .padding(horizontal = 16.dp),
                    onBrowse = onBrowse,
                )
            }
        }

        // The indicator is declared after the content so it draws on top of the list or the
        // empty-state message.
        PullRefreshIndicator(
            refreshing = false,
            state = pullState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * This is the empty state for the bids tab. It is a column with a 64dp decorative icon above the
 * message, with 16dp between them.
 */
@Composable
private fun NoBids(
    modifier: Modifier = Modifier,
    onBrowse: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.icon_dollar_sign),
            contentDescription = null, // decorative
            modifier = Modifier.size(64.dp),
            tint = primaryOrange
        )
        // The clickable modifier covers the whole text, not just the purple span. A tap anywhere
        // on the message calls onBrowse.
        Text(
            text = buildAnnotatedString {
                append("You're not bidding on any items!\n")
                withStyle(SpanStyle(color = accessiblePurple)) {
                    append("Browse the auction ")
                }
                append("and place a bid to add items to your bidlist.")
            },
            modifier = Modifier
                .clickable(onClick = onBrowse),
            color = MaterialTheme.colors.onSurface,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )

    }
}

/**
 * This is the empty state for the watch tab. Its layout is the same as NoBids, but the icon and
 * the closing instruction differ.
 */
@Composable
private fun NoWatch(
    modifier: Modifier = Modifier,
    onBrowse: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.icon_no_saved),
            contentDescription = null, // decorative
            modifier = Modifier.size(64.dp),
            tint = primaryOrange
        )
        Text(
            text = buildAnnotatedString {
                append("You're not watching any items!\n")
                withStyle(SpanStyle(color = accessiblePurple)) {
                    append("Browse the auction ")
                }
                append("and tap the save icon to add items to your watchlist.")
            },
            modifier = Modifier
                .clickable(onClick = onBrowse),
            color = MaterialTheme.colors.onSurface,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The preview renders three cards and uses the default listState, tab and callbacks.
 */
@Preview
@Composable
private fun ActivityItemListPreview() {
    val items = listOf(
        buildCoreItem(1),
        buildCoreItem(2),
        buildCoreItem(3),
    )

    val timer = SharedTimer()
    // The timer is started so that countdowns on the cards tick in an interactive preview. The
    // timer is never stopped here.
    timer.startTimer()

    AuctionTheme {
        ActivityItemList(
            items = items,
            sharedTimer = timer
        )
    }
}
