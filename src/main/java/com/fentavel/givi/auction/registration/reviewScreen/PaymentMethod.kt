/*
 * Shows a payment-method section with a header and a white surface, holding either an "Add Payment
 * Method" row when no payment info is given or a summary row for the given payment info.
 * PaymentMethodSection chooses the cell by a null check. Both cells report taps through
 * onPaymentMethodClicked. Only the summary cell adds the save-for-future checkbox and the store
 * warning. The caller owns the checkbox state: useInAuction comes in and new values go back only
 * through onUseInAuctionChecked.
 */
package com.fentavel.givi.auction.registration.reviewScreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.model.payments.Expiration
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.drawableResource
import com.fentavel.androidcore.model.payments.types.presentableString
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.TitleCheckbox
import com.fentavel.givi.auction.ui.theme.AuctionDivider
import com.fentavel.givi.auction.ui.theme.AuctionIcon
import com.fentavel.givi.auction.ui.theme.AuctionTextPrimary
import com.fentavel.givi.auction.ui.theme.AuctionTheme

@Composable
fun PaymentMethodSection(
  paymentInfo: PaymentInfo?,
  useInAuction: Boolean,
  modifier: Modifier = Modifier,
  orgName: String = "",
  onPaymentMethodClicked: () -> Unit,
  onUseInAuctionChecked: (Boolean) -> Unit
) {
  Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    Text(
      text = "Payment Method",
      modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
      color = AuctionTextPrimary,
      fontSize = 14.sp
    )
    Surface(color = Color.White) {
      // A non-null paymentInfo whose kind PaymentCell does not handle still takes this branch, so
      // the surface stays empty rather than showing the add row.
      if (paymentInfo != null)
        PaymentCell(paymentInfo, useInAuction, onPaymentMethodClicked, orgName, onUseInAuctionChecked)
      else
        NoPaymentCell(onPaymentMethodClicked)
    }
  }
}

@Composable
private fun NoPaymentCell(onClicked: () -> Unit) {
  // Because clickable comes before padding, the 16dp padding lies inside the tap target.
  Row(
    modifier = Modifier.clickable { onClicked() }.padding(16.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Icon(
      painter = painterResource(R.drawable.icon_plus_circle_fill),
      contentDescription = null,
      tint = AuctionIcon
    )
    Text(
      text = "Add Payment Method",
      fontSize = 16.sp,
      modifier = Modifier
        .weight(1.0f)
        .padding(horizontal = 16.dp)
    )
    Icon(
      painter = painterResource(R.drawable.icon_chevron_right_new),
      contentDescription = null,
      tint = AuctionIcon
    )
  }
}

@Composable
private fun PaymentCell(
  paymentMethod: PaymentInfo,
  saveForFuture: Boolean,
  onClicked: () -> Unit,
  organizationName: String = "",
  onCheckbox: (Boolean) -> Unit
) {
  // Payment info of an unknown kind renders nothing
  val type = remember(paymentMethod) {
    // The result is remembered with paymentMethod as the key, so the card number is parsed again
    // only when a different paymentMethod is passed. A null result returns before anything is
    // drawn, so the checkbox and warning are skipped too.
    when (paymentMethod) {
      is PaymentInfo.CreditCard ->
        PaymentMethodType.CreditCard(CreditCardType.fromCardNumber(paymentMethod.cardNumber))
      is PaymentInfo.ECheck -> PaymentMethodType.ECheck
      is PaymentInfo.Stored -> paymentMethod.type
      else -> null
    }
  } ?: return
  val label = remember(paymentMethod) {
    // Examples: card "4111111111111111" gives "Ending in **11", and e-check account "987654321"
    // gives "Account ending in 4321". A stored card with lastFour "1234" gives "Ending in **34",
    // while a stored e-check shows lastFour in full. takeLast returns the whole string if it is
    // shorter than the count. A stored type that is neither a card nor an e-check gives an empty
    // label.
    when (paymentMethod) {
      is PaymentInfo.CreditCard -> "Ending in **" + paymentMethod.cardNumber.takeLast(2)
      is PaymentInfo.ECheck -> "Account ending in " + paymentMethod.accountNumber.takeLast(4)
      is PaymentInfo.Stored ->
        when (type) {
          is PaymentMethodType.CreditCard -> "Ending in **" + paymentMethod.lastFour.takeLast(2)
          is PaymentMethodType.ECheck -> "Account ending in " + paymentMethod.lastFour
          else -> ""
        }
      else -> ""
    }
  }

  Column {
    Row(
      modifier = Modifier
        .clickable { onClicked() }
        .padding(horizontal = 16.dp, vertical = 8.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The icon and the title both come from the resolved type, so a stored method is drawn by
      // its stored type, not by its label.
      Image(painter = painterResource(type.drawableResource), contentDescription = null)
      Column(modifier = Modifier
        .weight(1.0f)
        .padding(horizontal = 16.dp)) {
        Text(text = type.presentableString, fontSize = 16.sp)
        Text(text = label, fontSize = 14.sp)
      }
      Icon(
        painter = painterResource(R.drawable.icon_chevron_right_new),
        contentDescription = null,
        tint = AuctionIcon
      )
    }
    Divider(
      modifier = Modifier.fillMaxWidth(),
      color = AuctionDivider
    )
    // The box shows saveForFuture as passed in and only forwards changes. It changes on screen
    // only after the parent passes back the new useInAuction.
    TitleCheckbox("Save payment method for future use at event",
      saveForFuture,
      modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
      onCheckedChanged = onCheckbox)
    // organizationName is filled into the string resource. When the section's default is used, it
    // is an empty string.
    Text(
      text = stringResource(R.string.label_store_payment_warning, organizationName),
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(bottom = 16.dp),
      fontSize = 10.sp,
      fontStyle = FontStyle.Italic
    )
  }
}

@Preview
@Composable
fun NoPaymentMethodPreview() {
  AuctionTheme {
    // The trailing lambda is onUseInAuctionChecked. A null paymentInfo previews the add row.
    PaymentMethodSection(null, false, onPaymentMethodClicked = {}) {}
  }
}

@Preview
@Composable
fun PaymentMethodPreview() {
  AuctionTheme {
    // This card previews as "Ending in **11" with the checkbox checked.
    PaymentMethodSection(
      PaymentInfo.CreditCard(
        cardNumber = "4111111111111111",
        expiration = Expiration(7, 24),
        cvv = "123"
      ), true, onPaymentMethodClicked = {}
    ) {}
  }
}
