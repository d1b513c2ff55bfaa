/*
 * Shows auction items as a vertically scrolling list of cards that can be pulled down to refresh.
 * One pull-refresh state, built from the caller's onRefresh, drives both the Box's pullRefresh
 * gesture and the indicator drawn over the top of the list. A pull therefore calls onRefresh, but
 * the refresh state is always false, so the caller cannot make the indicator stay up. Each item
 * becomes an ItemCard. Every card gets the same SharedTimer, the optional attendee, and the click
 * and save callbacks. A preview passes three built items and a started timer through the same
 * composable.
 */
package com.fentavel.givi.auction.auctionMain.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.utility.buildCoreItem
import com.fentavel.givi.auction.ui.components.scrollbar
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary

/**
 * This acts as the scrolling container for a collection of item cards.
 */
@Composable
fun ItemList(
    items: List<AuctionItem>,
    sharedTimer: SharedTimer,
    attendee: Attendee? = null,
    listState: LazyListState = rememberLazyListState(),
    bottomPadding: Dp = 0.dp,
    paddingValues: PaddingValues = PaddingValues(),
    onRefresh: () -> Unit = {},
    onItemClicked: (AuctionItem) -> Unit = {},
    onItemSaved: (AuctionItem, Boolean) -> Unit = { _, _ -> },
) {
    // Pull-to-refresh is offered, but the list never shows itself as refreshing
    val refreshing = false
    // The state is remembered across recompositions, and its refreshing flag is fixed at false.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = onRefresh,
    )

    // Only the top of paddingValues is used here. Space at the bottom instead comes from
    // bottomPadding as content padding, so the last card can scroll clear without shrinking the
    // list.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = paddingValues.calculateTopPadding())
            .pullRefresh(pullRefreshState)

    ) {
        // The scrollbar reads the same listState as the column, so it follows the list's scroll.
        // The content padding scrolls together with the cards.
        LazyColumn(
            modifier = Modifier
                .scrollbar(listState, false, color = auctionTextSecondary),
            state = listState,
            contentPadding = PaddingValues(
                top = 16.dp,
                bottom = bottomPadding,
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Cards are keyed by item.id, so animateItemPlacement can move a card when the list
            // reorders and its remembered state stays with it. Ids must be unique, because
            // LazyColumn throws on duplicate keys.
            items(
                items = items,
                key = { item -> item.id },
            ) { item ->
                ItemCard(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .animateItemPlacement(),
                    item = item,
                    sharedTimer = sharedTimer,
                    attendee = attendee,
                    onItemClicked = onItemClicked,
                    onItemSaved = onItemSaved,
                )
            }
        }

        // It is declared after the column, so it is drawn over the cards.
        PullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
            modifier = Modifier
                .align(Alignment.TopCenter),
        )
    }
}

@Preview
@Composable
private fun ItemListPreview() {
    val list = listOf(
        buildCoreItem(1),
        buildCoreItem(2),
        buildCoreItem(3),
    )
    // ItemList never starts the timer it is given, so the preview starts it itself.
    val timer = SharedTimer()
    timer.startTimer()

    AuctionTheme {
        ItemList(
            items = list,
            sharedTimer = timer,
        )
    }
}
