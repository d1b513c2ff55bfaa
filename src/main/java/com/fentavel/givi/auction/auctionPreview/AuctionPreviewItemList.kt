/*
 * Shows an auction preview's item list. It collects items, categories and auction details from the
 * preview view model, keeps only items whose category has started, and passes that list to
 * ItemsScreen inside a Scaffold with a bidding bottom bar. A shared timer flips a local flag on
 * each tick, which reruns the filter. Saving an item, tapping the bar or opening notifications
 * each opens a bottom sheet on the preview state. QR scanning goes through an activity-result
 * launcher that is given the IDs of the filtered items.
 */
package com.fentavel.givi.auction.auctionPreview

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.auction.AuctionItemQRScanInput
import com.fentavel.givi.auction.AuctionQRScanContract
import com.fentavel.givi.auction.AuctionQRScanResponse
import com.fentavel.givi.auction.auctionMain.items.ItemsScreen
import com.fentavel.givi.auction.auctionPreview.state.AuctionPreviewScreen
import com.fentavel.givi.auction.auctionPreview.state.AuctionPreviewState
import com.fentavel.givi.auction.ui.components.button.GiviButton

@Composable
fun AuctionPreviewItemList(
    previewState: AuctionPreviewState,
    onItemClicked: (AuctionItem) -> (Unit),
    onItemScanned: (itemId: Long) -> Unit,
) {

    // Setup
    val auctionItems by previewState.previewViewModel.unfilteredItems.collectAsState()
    val auctionCategories by previewState.previewViewModel.categories.collectAsState()
    val auctionDetails by previewState.previewViewModel.auctionDetails.collectAsState()
    // A null auctionDetails gives an empty tag list rather than null.
    val searchTags = auctionDetails?.searchTags.orEmpty()
    // Starts empty, so the first frame shows no items until the LaunchedEffect below has run once.
    var filteredItems: List<AuctionItem> by remember { mutableStateOf(listOf()) }

    // This boolean is flipped on every timer tick so the item filter below runs again.
    var refreshTrigger by remember { mutableStateOf(false) }

    // UI CONTROLLERS
    val itemQRScanLauncher = rememberLauncherForActivityResult(
        AuctionQRScanContract()
    ) { scanResult ->
        when (scanResult) {
            is AuctionQRScanResponse.Error -> {
                // A failed scan is reported through the view model's error channel instead of
                // being shown here.
                previewState.previewViewModel.postError(APIError("There was a problem scanning"))
            }
            is AuctionQRScanResponse.Success -> {
                onItemScanned(scanResult.itemId)
            }
            // NoScan is ignored on purpose, leaving the screen unchanged.
            AuctionQRScanResponse.NoScan -> {}
        }
    }

    // Keyed on the timer, so a new timer instance detaches the old observer and attaches a fresh
    // one.
    DisposableEffect(previewState.timer) {
        // The returned observer is kept because detachFromTimer needs it. Without onDispose, the
        // tick callback would keep toggling state after this screen leaves composition.
        val observer = previewState.timer.attachToTimer{ refreshTrigger = !refreshTrigger }
        onDispose {
            previewState.timer.detachFromTimer(observer)
        }
    }

    // Recalculated if auction items or tick trigger update
    LaunchedEffect(auctionItems, refreshTrigger) {

        // Example: of three items where only one item's category has started, ItemsScreen receives
        // just that one. The others are checked again on each later tick.
        filteredItems = auctionItems.filter { item ->
            item.category.hasStarted
        }
    }

    // The Scaffold's content padding is forwarded as paddingValues so the list is not hidden
    // behind the bottom bar.
    Scaffold(
        bottomBar = {
            BottomBar(
                onReadyToBid = { previewState.openBottomSheet(AuctionPreviewScreen.BottomSheet.NeedTicket) }
            )
        },
        content = {
            ItemsScreen(
                unfilteredItems = filteredItems,
                categories = auctionCategories,
                tags = searchTags,
                itemListViewModel = previewState.itemListViewModel,
                sharedTimer = previewState.timer,
                paddingValues = it,
                onFilterRequested = previewState::requestFilter,
                onItemClicked = onItemClicked,
                onItemSaved = { _, _ ->
                    previewState.openBottomSheet(AuctionPreviewScreen.BottomSheet.NeedTicket)
                },
                onScanQr = {
                    itemQRScanLauncher.launch(AuctionItemQRScanInput(filteredItems.map { it.id }))
                },
                onReload = previewState.previewViewModel::refreshConnections,
                onNotificationClicked = { previewState.openBottomSheet(AuctionPreviewScreen.BottomSheet.Notifications) }
            )
        }
    )
}

/**
 * A card with rounded top corners holding one full-width button. The button only forwards its
 * click to onReadyToBid, which the caller wires to the NeedTicket sheet.
 */
@Composable
private fun BottomBar(onReadyToBid: () -> Unit) {
    Card(
        modifier = Modifier
            .padding(top=16.dp),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        elevation = 5.dp
    ) {

        GiviButton(
            onClick = onReadyToBid,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            Text("Ready to Bid")
        }
    }
}
