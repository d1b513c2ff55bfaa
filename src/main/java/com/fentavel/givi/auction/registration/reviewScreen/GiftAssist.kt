/*
 * Lays out a header label above the switch on a white strip. Both use a 16 dp start padding, so
 * the label lines up with the switch's content. The section keeps no state: the switch is given
 * isGiftAssistEnabled on each composition and every toggle goes straight to onUpdateGiftAssist, so
 * the value lives with the caller.
 */
package com.fentavel.givi.auction.registration.reviewScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.auction.auctionMain.cart.checkout.GiftAssistSwitch
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

/**
 * The gift assist choice on the review page: a labelled switch whose changes go to
 * [onUpdateGiftAssist].
 */
@Composable
fun GiftAssistSection(
    giftAssistText: String,
    isGiftAssistEnabled: Boolean,
    modifier: Modifier = Modifier,
    onUpdateGiftAssist: (Boolean) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Gift Assist",
            modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
            color = auctionTextPrimary,
            fontSize = 14.sp
        )
        // Only the switch row sits on white; the header is drawn on whatever is behind the column.
        Surface(color = Color.White) {
            GiftAssistSwitch(
                text = giftAssistText,
                checked = isGiftAssistEnabled,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                onCheckedChange = onUpdateGiftAssist
            )
        }
    }
}
