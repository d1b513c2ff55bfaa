/*
 * Renders a clickable row that invites the user to add a payment method, or to replace one when
 * isReplace is true, with a trailing plus icon; two previews show both label variants inside
 * AuctionTheme.
 */
package com.fentavel.givi.auction.paymentMethod.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionIcon

@Composable
fun AddPaymentCell(isReplace: Boolean = false, onClicked: () -> Unit) {
    // The whole row, padding included, is the tap target because clickable comes before padding in
    // the modifier chain.
    Row (
        modifier = Modifier
            .clickable(onClick = onClicked)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f lets the label take the remaining width, which keeps the icon at the trailing
        // edge.
        Text(
            text = if (isReplace) "Replace Payment Method" else "Add Payment Method",
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
            fontSize = 16.sp
        )
        // A null content description leaves the icon decorative, since the text beside it already
        // names the action.
        Icon(
            painter = painterResource(id = R.drawable.plus_circle_line),
            contentDescription = null,
            tint = auctionIcon
        )
    }
}

@Preview(showBackground = true)
@Composable
fun AddPaymentCellPreview() {
    AuctionTheme {
        AddPaymentCell {}
    }
}

@Preview(showBackground = true)
@Composable
fun AddPaymentCellReplacePreview() {
    AuctionTheme {
        AddPaymentCell(true) {}
    }
}
