/*
 * Renders a review-screen section that shows the optional donation as a dollar amount, with a
 * button beside it that passes clicks back through onAddClicked. It holds no state of its own: the
 * caller owns the donation value and must recompose with a new one to change the amount and the
 * button label.
 */
package com.fentavel.givi.auction.registration.reviewScreen

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

/**
 * The caller's modifier applies only to the outer Column, so padding passed in wraps the whole
 * section.
 */
@Composable
fun OptionalDonationSection(
    donation: Double,
    modifier: Modifier = Modifier,
    onAddClicked: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
            Text(
                text = "Optional Donation",
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
                color = auctionTextPrimary,
                fontSize = 14.sp
            )
            // The white surface gives the amount row a fixed background whatever the theme.
            Surface(color = Color.White) {
                Row(
                    modifier = Modifier.padding(start = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the amount fill the width the button leaves, which pushes
                    // the button to the row's end.
                    Text(
                        text = donation.printDollars(),
                        modifier = Modifier
                            .weight(1f),
                        color = auctionTextPrimary,
                        fontSize = 16.sp
                    )
                    // Add and Edit share one callback, so the caller tells them apart by the
                    // donation value it passed in.
                    TextButton(
                        onClick = onAddClicked
                    ) {
                        // No donation yet offers adding one, otherwise editing the existing amount
                        Text(
                            text = if (donation == 0.0) "Add" else "Edit",
                            color = auctionStdAction,
                            fontSize = 14.sp
                        )
                    }
                }
        }
    }
}

/**
 * Renders in the IDE preview in day mode, 500 dp tall, over a background.
 */
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    heightDp = 500,
    showBackground = true
)
@Composable
fun OptionalDonationPreview() {
    AuctionTheme {

    }
}
