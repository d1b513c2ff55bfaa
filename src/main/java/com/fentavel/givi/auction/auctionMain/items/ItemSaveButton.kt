package com.fentavel.givi.auction.auctionMain.items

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

/** [onItemSaved] Is the function passed in to the parent composable */
internal class ItemSaveButton(
    private val onItemSaved: (AuctionItem, Boolean) -> Unit,
    private val item: AuctionItem
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reports the opposite of the current state, e.g. a followed item sends false. Icon and
        // tint read item.isFollowing, so they change only when the caller supplies an item with
        // the new state.
        IconButton(
            onClick = { onItemSaved(item, !item.isFollowing) },
            content = {
                Icon(
                    painter = painterResource(
                        id = if (item.isFollowing) R.drawable.icon_save_filled
                        else R.drawable.icon_save
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(21.dp),
                    tint = if (item.isFollowing) saveYellow else auctionDisabledAction
                )
            }
        )
    }

}
