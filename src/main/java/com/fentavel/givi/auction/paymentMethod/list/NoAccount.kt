/*
 * Shows a payment list for the no-account case. It takes the one payment method in a
 * PaymentMethodResult and draws it above a divider and an add-payment cell. A preview renders the
 * list with a blank result.
 */
package com.fentavel.givi.auction.paymentMethod.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider

@Composable
fun NoAccountPaymentList(
    paymentMethodResult: PaymentMethodResult,
    modifier: Modifier = Modifier,
    onAddClicked: () -> Unit
) {
    Surface(modifier) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The cell gets an empty click handler, so tapping the existing method does nothing;
            // only the add cell reacts, through onAddClicked.
            PaymentCell(paymentMethodResult.paymentMethod, true, true) {}
            Divider(color = auctionDivider)
            AddPaymentCell(true, onAddClicked)
        }
    }
}

@Preview(name = "xhdpi", showSystemUi = false)
@Composable
fun NoAccountPaymentPreview() {
    AuctionTheme {
        // The trailing empty lambda fills onAddClicked, so taps in the preview have no effect.
        NoAccountPaymentList(paymentMethodResult = emptyResult()) {}
    }
}

/** A result with a blank eCheck and an empty contact. */
private fun emptyResult() = PaymentMethodResult(PaymentInfo.ECheck("", ""), Contact())
