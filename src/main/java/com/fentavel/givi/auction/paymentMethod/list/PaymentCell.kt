/*
 * Draws one selectable payment-method row: the PaymentInfo variant is mapped to a
 * PaymentMethodType, a masked label is built from it, and both feed an icon, two text lines and a
 * radio button. Both derived values are remembered, so they are rebuilt only when their keys
 * change. The two previews render an e-check row, once enabled and selected and once disabled and
 * unselected.
 */
package com.fentavel.givi.auction.paymentMethod.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.drawableResource
import com.fentavel.androidcore.model.payments.types.presentableString
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary

@Composable
fun PaymentCell(
    paymentInfo: PaymentInfo,
    selected: Boolean,
    enabled: Boolean,
    onClicked: () -> Unit
) {
    // Nothing is drawn for payment info without a known method type
    val type = remember(paymentInfo) {
        // Card types are inferred from the card number, while stored entries already carry their
        // type, so the stored branch does no inference.
        when (paymentInfo) {
            is PaymentInfo.CreditCard ->
                PaymentMethodType.CreditCard(
                    CreditCardType.fromCardNumber(paymentInfo.cardNumber)
                )
            is PaymentInfo.ECheck -> PaymentMethodType.ECheck
            is PaymentInfo.Stored -> paymentInfo.type
            else -> null
        }
    } ?: return
    // Keyed on both inputs. For example, card "4111111111111234" gives "Ending in **34" and
    // account "1234567890123456" gives "Account ending in 3456"; takeLast returns the whole string
    // when it is shorter than the count.
    val label = remember(paymentInfo, type) {
        when (paymentInfo) {
            is PaymentInfo.CreditCard ->
                "Ending in **${paymentInfo.cardNumber.takeLast(2)}"
            is PaymentInfo.ECheck ->
                "Account ending in ${paymentInfo.accountNumber.takeLast(4)}"
            is PaymentInfo.Stored -> {
                // Stored entries only have lastFour, so the card branch trims it to two digits to
                // match the unsaved card format; any other type yields an empty label.
                when (type) {
                    is PaymentMethodType.CreditCard ->
                        "Ending in **${paymentInfo.lastFour.takeLast(2)}"
                    is PaymentMethodType.ECheck ->
                        "Account ending in ${paymentInfo.lastFour}"
                    else -> ""
                }
            }
            else -> ""
        }
    }

    // The row itself owns the click, so a tap anywhere on it, including the radio button, calls
    // onClicked.
    Row(
        modifier = Modifier
            .clickable(onClick = onClicked)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = type.drawableResource),
            contentDescription = null
        )
        // weight(1f) lets the text column fill the leftover width, which pushes the radio button
        // to the far end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The enabled flag only switches the text colour here; layout and content stay the
            // same.
            Text(
                text = type.presentableString,
                color = if (enabled) auctionTextPrimary else auctionTextSecondary,
                fontSize = 16.sp
            )
            Text(
                text = label,
                color = if (enabled) auctionTextPrimary else auctionTextSecondary,
                fontSize = 14.sp
            )
        }
        // With a null onClick the radio button only shows state and leaves taps to the row.
        RadioButton(selected = selected, onClick = null, enabled = enabled)
    }
}

@Preview
@Composable
fun PaymentCellPreview() {
    AuctionTheme {
        // With this account number the second line reads "Account ending in 3456".
        PaymentCell(
            paymentInfo = PaymentInfo.ECheck(
                accountNumber = "1234567890123456",
                routingNumber = "12345678"
            ),
            selected = true,
            enabled = true
        ) { }
    }
}

@Preview
@Composable
fun PaymentCellDisabledPreview() {
    AuctionTheme {
        // Same data as above, so only the colours and the radio button state differ.
        PaymentCell(
            paymentInfo = PaymentInfo.ECheck(
                accountNumber = "1234567890123456",
                routingNumber = "12345678"
            ),
            selected = false,
            enabled = false
        ) { }
    }
}
