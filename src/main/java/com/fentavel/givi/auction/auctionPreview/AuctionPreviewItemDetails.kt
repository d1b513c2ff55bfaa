/*
 * Shows an auction item's details in preview mode, reading the item from the preview state's
 * details view model and drawing nothing until it is non-null. Both the "Ready to Bid?" bottom bar
 * and a save action inside the details open the NeedTicket bottom sheet through the preview state,
 * while exiting navigates back.
 */
package com.fentavel.givi.auction.auctionPreview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.fentavel.givi.auction.auctionPreview.state.AuctionPreviewScreen
import com.fentavel.givi.auction.auctionPreview.state.AuctionPreviewState
import com.fentavel.givi.auction.itemDetails.ItemDetailsContent
import com.fentavel.givi.auction.ui.components.button.GiviButton

@Composable
fun AuctionPreviewItemDetails(previewState: AuctionPreviewState) {
    val itemDetailsViewModel = previewState.detailsViewModel
    // Because collectAsState is called with no initial value, item is a StateFlow, and each new
    // value recomposes this screen.
    val item by itemDetailsViewModel.item.collectAsState()

    // While item is null the scaffold, content and bid button are all skipped, so an empty screen
    // shows.
    item?.let { item ->
        Scaffold(
            bottomBar = {
                BottomBar(
                    onReadyToBid = {
                        previewState.openBottomSheet(AuctionPreviewScreen.BottomSheet.NeedTicket)
                    }
                )
            },
            backgroundColor = Color.White,
        ) { paddingValues ->
            ItemDetailsContent(
                item = item,
                paddingValues = paddingValues,
                onItemSaved = { _, _ ->
                    previewState.openBottomSheet(AuctionPreviewScreen.BottomSheet.NeedTicket)
                },
                onExit = { previewState.navigateBack() }
            )
        }
    }
}

@Composable
private fun BottomBar(onReadyToBid: () -> Unit) {
    // Only the top corners are rounded, so the bottom edge of the card stays square.
    val shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)

    Card(
        modifier = Modifier.padding(top = 16.dp),
        shape = shape,
        elevation = 5.dp
    ) {
        GiviButton(onClick = onReadyToBid,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            Text(text = "Ready to Bid?")
        }
    }
}
