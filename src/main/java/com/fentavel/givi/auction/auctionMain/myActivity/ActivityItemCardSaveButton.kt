/*
 * Draws an icon button that shows whether an AuctionItem is followed and reports each tap to
 * onItemSaved with the requested follow state.
 */
package com.fentavel.givi.auction.auctionMain.myActivity

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.auctionDisabledAction
import com.fentavel.givi.auction.ui.theme.saveYellow

@Composable
fun ActivityItemCardSaveButton(
	onItemSaved: (AuctionItem, Boolean) -> Unit,
	item: AuctionItem
) {
	IconButton(onClick = {
		// pass the flipped value; item.isFollowing itself is not changed here
		onItemSaved(item, !item.isFollowing)
	}) {
		// The drawable and the tint both depend on isFollowing: a followed item shows
		// icon_save_filled in saveYellow, and any other item shows icon_save in
		// auctionDisabledAction. Because contentDescription is null, accessibility services get no
		// label for this icon.
		Icon(
			painter = painterResource(
				id = if (item.isFollowing)
					R.drawable.icon_save_filled
				else R.drawable.icon_save
			),
			contentDescription = null,
			modifier = Modifier.size(15.dp, 19.dp),
			tint = if (item.isFollowing)
				saveYellow
			else auctionDisabledAction
		)
	}
}
