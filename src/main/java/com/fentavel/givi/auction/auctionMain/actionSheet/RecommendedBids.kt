package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.givi.auction.auctionMain.utility.AutoResizeText
import com.fentavel.givi.auction.auctionMain.utility.downTo
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme

/**
 *
 * Displays recommended bid suggestions based on the current bid and a defined increment.
 *
 * available recommendations:
 * [currentBid]
 * [currentBid +  increment]
 * [currentBid +  2*increment]
 *
 * Recommendations are only shown if their value will not exceed the max if a max has been set.
 *
 * Invokes the onBidClicked callback when a recommended bid is clicked.
 *
 * @param currentBid The starting bid amount.
 * @param increment The value added to the base bid for recommendations.
 * @param modifier Optional Compose [Modifier] to apply to the layout.
 * @param max Optional maximum bid limit; recommendations exceeding this are hidden.
 * @param onBidClicked Callback invoked when a recommended bid is clicked. Supplies [Double] value of bid.
 *
 */
@Composable
fun RecommendedBids(
    currentBid: Double,
    increment: Double,
    modifier: Modifier = Modifier,
    max: Double? = null,
    onBidClicked: (Double)->Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            color = MaterialTheme.colors.onSurface,
            fontSize = 13.sp,
            text = "Recommended Bids",
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        // IntrinsicSize.Min gives the row one height, so cards whose text shrinks to different
        // sizes still line up. Each card has weight 1f, so the visible cards split the width
        // evenly. Hiding a card widens the rest.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The current bid is shown even when it is above max, so the row always has at least
            // one button.
            RecommendationButton(
                amount = currentBid,
                modifier = Modifier.weight(1f),
                onBidClicked = { onBidClicked(currentBid) }
            )

            // The comparison is inclusive, so a suggestion equal to max is still shown. With
            // currentBid 13.5, increment 2.25 and max 15.75, the sum 15.75 passes and the button
            // appears.
            if (max == null || currentBid + increment <= max) {
                RecommendationButton(
                    amount = currentBid + increment,
                    modifier = Modifier
                        .weight(1f),
                    onBidClicked = { onBidClicked(currentBid + increment) }
                )
            }

            // This check is separate from the one above, so each extra suggestion is shown or
            // hidden on its own. In the limited preview, 13.5 + 4.5 = 18.0 is above 15.75, so this
            // button is hidden.
            if (max == null || currentBid + 2*increment <= max) {
                RecommendationButton(
                    amount = currentBid + 2*increment,
                    modifier = Modifier
                        .weight(1f),
                    onBidClicked = { onBidClicked(currentBid + (increment* 2)) }
                )
            }
        }
    }
}

@Composable
private fun RecommendationButton(
    amount: Double,
    modifier: Modifier = Modifier,
    onBidClicked: (Double)->Unit,
) {
    Card(
        onClick = { onBidClicked(amount) },
        modifier = modifier,
        elevation = 2.dp,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
            ){
            // The text is kept to one line, with its size set between 20sp and 10sp. This lets
            // large dollar amounts fit narrow cards.
            AutoResizeText(
                text = amount.printDollars(true),
                fontSizeRange = 20.sp downTo 10.sp,
                Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .align(Alignment.Center),
                color = accessiblePurple,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}



/**
 * With no max set, all three buttons show: 13.50, 15.75 and 18.00.
 */
@Preview
@Composable
private fun RecommendedBidsPreview() {
    AuctionTheme {
        RecommendedBids(
            currentBid = 13.5,
            increment = 2.25,
            onBidClicked = {}
        )
    }
}

@Preview
@Composable
private fun RecommendedBidsLimitedPreview() {
    AuctionTheme {
        RecommendedBids(
            currentBid = 13.5,
            increment = 2.25,
            max = 15.75
        )
    }
}
