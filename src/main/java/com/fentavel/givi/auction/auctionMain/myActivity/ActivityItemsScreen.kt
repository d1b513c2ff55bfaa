/*
 * Builds the My Activity screen. Raw auction items and the attendee are read from the auction view
 * model and pushed into the item activity view model. That model's item list and selected tab then
 * drive the list shown below a titled two-tab top bar. Follow toggles and refresh go back to the
 * auction view model, and haptic requests go to the platform haptic service. Clicks, full swipes
 * and browse go to the caller's callbacks. A preview wires both models to a mock repository and a
 * started shared timer.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.auctionMain.bridge.MockAuctionBridgeRepository
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

/**
 * The bottom padding of values is passed to the list separately from this scaffold's own padding.
 * onItemSaved maps a true flag to followItem and false to unfollowItem, both by item id.
 */
@Composable
fun ActivityItemsScreen(
	auctionViewModel: AuctionViewModel,
	itemActivityViewModel: ItemActivityViewModel,
	sharedTimer: SharedTimer,
	values: PaddingValues = PaddingValues(),
	onItemClicked: (AuctionItem) -> Unit = {},
	onFullSwipe: (AuctionItem) -> Unit = {},
	onBrowse: () -> Unit = {},
) {
	// Both flows are collected as state, so each new emission recomposes this function and
	// restarts the effect keyed on that value.
	val rawItems by auctionViewModel.unfilteredItems.collectAsState()
	val attendee by auctionViewModel.attendee.collectAsState()
	// Keying each effect on its value means the activity model is updated once per new list or
	// attendee, not on every recomposition. Because items is read back from that model, it
	// reflects rawItems only after the effect has run.
	LaunchedEffect(rawItems) { itemActivityViewModel.updateItems(rawItems) }
	LaunchedEffect(attendee) { itemActivityViewModel.updateAttendee(attendee) }
	val items by itemActivityViewModel.items.collectAsState()
	val haptic = LocalHapticFeedback.current
	Scaffold(
		topBar = { TopBar(itemActivityViewModel) },
		content = { paddingValues ->
			val lazyListState = rememberLazyListState()
			val activityTabState by itemActivityViewModel.activityTab.collectAsState()
			// Scroll back to the top whenever the selected tab changes
			LaunchedEffect(activityTabState) { lazyListState.scrollToItem(0) }
			ActivityItemList(
				items = items,
				sharedTimer = sharedTimer,
				attendee = attendee,
				listState = lazyListState,
				bottomPadding = values.calculateBottomPadding(),
				paddingValues = paddingValues,
				selectedTab = activityTabState,
				onRefresh = { auctionViewModel.reloadAuction() },
				onItemClicked = onItemClicked,
				onItemSaved = { item, isFollowing ->
					if (isFollowing) auctionViewModel.followItem(item.id)
					else auctionViewModel.unfollowItem(item.id)
				},
				onFullSwipe = onFullSwipe,
				onHapticRequest = { haptic.performHapticFeedback(HapticFeedbackType.LongPress) },
				onBrowse = onBrowse,
			)
		}
	)
}

@Composable
private fun TopBar(
	model: ItemActivityViewModel
) {
	// The tab index lives in the activity model and is shared with the content area. Index 0 is
	// Watching and 1 is Bidding. selectActivityTab writes the index back, so the list also sees
	// the change and scrolls to the top.
	val tab by model.activityTab.collectAsState()
	Surface(
		modifier = Modifier.fillMaxWidth(),
		color = auctionBG,
		elevation = 5.dp
	) {
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			Text(
				text = "My Activity",
				modifier = Modifier.padding(8.dp),
				color = auctionTextPrimary,
				fontSize = 20.sp,
				fontWeight = FontWeight.SemiBold
			)
			// TabRow places its indicator under selectedTabIndex, so the index must stay within
			// the two tabs declared below.
			TabRow(
				selectedTabIndex = tab,
				backgroundColor = auctionBG,
				contentColor = accessiblePurple,
			) {
				Tab(
					selected = tab == 0,
					onClick = { model.selectActivityTab(0) },
					unselectedContentColor = auctionTextPrimary
				) { Text(text = "Watching", modifier = Modifier.padding(8.dp)) }
				Tab(
					selected = tab == 1,
					onClick = { model.selectActivityTab(1) },
					unselectedContentColor = auctionTextPrimary
				) { Text(text = "Bidding", modifier = Modifier.padding(8.dp)) }
			}
		}
	}
}

/**
 * The preview builds real view models over the mock repository, so it shows data without a live
 * backend.
 */
@Preview
@Composable
private fun ItemsScreenPreview() {
	val auctionViewModel = AuctionViewModel(MockAuctionBridgeRepository())
	val itemActivityViewModel = ItemActivityViewModel()
	val sharedTimer = SharedTimer()
	// The timer is started before the screen composes, so the shared timer is already running when
	// the list first reads it.
	sharedTimer.startTimer()
	AuctionTheme {
		ActivityItemsScreen(
			auctionViewModel = auctionViewModel,
			itemActivityViewModel = itemActivityViewModel,
			sharedTimer = sharedTimer,
		)
	}
}
