/*
 * Builds the checkout bottom sheet for an auction cart with Jetpack Compose. CheckoutSheet reads a
 * CheckoutState and an Attendee and stacks a header, an optional payment method card, an item
 * summary, an optional gift assist switch, and either a swipe-to-pay button or a message to pay
 * the organizer. The private composables only render what they are given. The one change made here
 * is the gift assist toggle, which writes back through CheckoutState.setGiftAssist, so the sheet
 * recomposes from the state's own values. The previews at the end build sample states for each
 * section, including an offline payment case.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.payments.Expiration
import com.fentavel.androidcore.model.payments.payment_methods.CreditCard
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.SwipeButton
import com.fentavel.givi.auction.ui.components.quantityResource
import com.fentavel.givi.auction.ui.components.rememberSwipeButtonState
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.primaryOrange

/**
 * Which sections appear depends on two inputs: attendee.paymentMethod (null, Offline or another
 * kind) and state.giftAssistDetails.type. Payment is started only through onSwipe, and only when a
 * non-Offline method exists. onPaymentMethod is wired to the payment card, which is shown for any
 * non-null method, Offline included.
 */
@Composable
fun CheckoutSheet(
    state: CheckoutState,
    attendee: Attendee,
    onClose: () -> Unit = {},
    onPaymentMethod: () -> Unit = {},
    onSwipe: () -> Unit = {},
    onHapticRequest: () -> Unit = {}
) {
    // The haptic handle is read once per composition and reused by both swipe callbacks below.
    val haptics = LocalHapticFeedback.current

    // Only the top corners are rounded, so the card reads as a sheet that rises from the bottom
    // edge.
    Card(
        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
    ) {

        Column {
            Header(onClose)

            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // Payment method row
                attendee.paymentMethod?.let {
                    // The smart-cast value from let is passed, so the row never receives null.
                    PaymentMethodRow(it, onClick = onPaymentMethod)
                }


                // Shown unconditionally; the summary still renders its header and balance when
                // pendingPurchases is empty.
                CheckoutSummary(state)


                // Gift assist
                if (state.giftAssistDetails.type != DiscountType.Off) {
                    // The lambda ignores the Boolean the Switch supplies and flips the current
                    // state value instead. The result is the same as long as giftAssistEnabled
                    // matches the switch's displayed checked value.
                    GiftAssistSwitch(
                        state.giftAssistDetails.giftAssistText(state.rawBalance),
                        state.giftAssistEnabled,
                        onCheckedChange = {
                            state.setGiftAssist(!state.giftAssistEnabled)
                        }
                    )
                }


                // Checkout + Swipe button
                if (attendee.paymentMethod != null
                    && attendee.paymentMethod !is PaymentMethod.Offline
                ) {

                    // The swipe state is remembered inside this branch. If the payment method
                    // becomes null or Offline, the branch leaves composition and a fresh state is
                    // created when it returns.
                    val swipeState = rememberSwipeButtonState()
                    // setText runs on every recomposition, so the label tracks finalPrice. A 30.0
                    // total shows "Pay " followed by printDollars(true) of 30.0.
                    swipeState.setText("Pay ${state.finalPrice.printDollars(true)}")
                    // The same long-press haptic fires when the drag starts and again when
                    // onCanEnd is reported.
                    SwipeButton(
                        state = swipeState,
                        onDragStart = { haptics.performHapticFeedback(HapticFeedbackType.LongPress) },
                        onCanEnd = { haptics.performHapticFeedback(HapticFeedbackType.LongPress) },
                        onSwiped = onSwipe
                    )
                } else {
                    // Covers both a null payment method and an Offline one. With Offline, the
                    // payment card above is still shown.
                    Text(
                        text = "Visit auction organizer to complete payment",
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(2.dp, primaryOrange, CircleShape)
                            .padding(horizontal = 16.dp, vertical = 5.dp)
                        ,
                        color = primaryOrange,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Composable
private fun Header(onClose: () -> Unit = {}) {
    // The Box aligns children TopStart by default, which puts the close button at the top-left.
    // The title overrides this with its own Center alignment, so it is centred across the full
    // width no matter where the button sits.
    Box(
        Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(R.string.checkout),
            color = auctionTextPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.align(Alignment.Center)
        )
        IconButton(onClick = onClose) {
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_close_24),
                contentDescription = stringResource(R.string.close)
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PaymentMethodRow(
    method: PaymentMethod,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        border = BorderStroke(1.dp, auctionDivider)
    ) {
        // IntrinsicSize.Min makes the row as tall as its tallest child's minimum height, normally
        // the text column. The image's fillMaxHeight and 1:1 aspect ratio then size it to a square
        // that matches the text block.
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = method.drawableResource),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
            )
            // weight(1f) lets the text column take all width left after the icon and chevron,
            // which pushes the chevron to the end.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = method.description,
                    color = auctionTextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // Only credit cards carry an expiration. Other method kinds show just the
                // description line.
                if (method is PaymentMethod.CreditCard) {
                    Text(
                        text = "Exp: ${method.card.expiration.getAsString()}",
                        color = auctionTextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            Icon(
                painter = painterResource(id = R.drawable.icon_chevron_right_new),
                contentDescription = null
            )
        }
    }
}

@Composable
private fun CheckoutSummary(
    state: CheckoutState,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        border = BorderStroke(1.dp, auctionDivider)
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The item count is passed twice: once to choose the plural form, and once as the
            // format argument that fills the number into the chosen string.
            Text(
                text = "Summary (${quantityResource(
                    R.plurals.label_item_count_plural,
                    state.itemQuantity,
                    state.itemQuantity
                )})",
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )

            // The list is capped at 200dp and scrolls inside it, so a long cart cannot push the
            // balance and pay button off the sheet. The scroll position is remembered across
            // recompositions.
            Column(
                modifier = Modifier
                    .heightIn(max = 200.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                state.pendingPurchases.forEach { listItem ->
                    SummaryRow(listItem)
                }
            }

            Divider(
                color = auctionDivider,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Balance",
                    color = auctionTextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                // This shows rawBalance, while the swipe label uses finalPrice, so the two amounts
                // can differ.
                Text(
                    text = state.rawBalance.printDollars(true),
                    color = accessiblePurple,
                    fontSize = 14.sp
                )
            }
        }
    }
}

@Composable
private fun SummaryRow(wrapper: PurchaseWrapper) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Builds a label such as "#3 Mug (x2)" for number 3, name "Mug" and quantity 2, with only
        // "#3 " in italics. Items of any type other than PURCHASE omit the quantity suffix, giving
        // "#3 Mug".
        Text(
            text = buildAnnotatedString {
                withStyle(
                    SpanStyle(fontStyle = FontStyle.Italic)
                ) {
                    append("#${wrapper.number} ")
                }
                append(wrapper.name)
                if (wrapper.productType == AuctionCategoryType.PURCHASE)
                    append(" (x${wrapper.quantity})")
            },
            modifier = Modifier.weight(1f),
            color = auctionTextPrimary,
            fontSize = 14.sp
        )
        // Shows the wrapper's total rather than a unit price, so the quantity is already reflected
        // in it.
        Text(
            text = wrapper.total.printDollars(true),
            color = accessiblePurple,
            fontSize = 14.sp
        )
    }
}

/**
 * Stateless and public. The caller owns the checked value and decides how onCheckedChange updates
 * it.
 */
@Composable
fun GiftAssistSwitch(
    text: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // The weighted text fills the remaining width and wraps if needed, which keeps the Switch
        // at the end of the row.
        Text(
            text = text,
            color = auctionTextPrimary,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f)
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * The header is shown on its own with the default no-op close action.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun HeaderPreview() {
    AuctionTheme {
        Header()
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun PaymentMethodPreview() {
    // Sample credit card method. The expiration line in the row comes from this Expiration value's
    // getAsString.
    val paymentMethod = PaymentMethod.CreditCard(
        CreditCard(
            id = 1L,
            name = "Visa **1111",
            label = "Label",
            lastFour = "1111",
            type = CreditCardType.VISA,
            Expiration(12, 30)
        )
    )
    AuctionTheme {
        PaymentMethodRow(
            method = paymentMethod,
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun CheckoutSummaryPreview() {
    // Two default wrappers with ids 1 and 2, using GiftAssistDetails.none() for the gift assist
    // input.
    val purchase1 = PurchaseWrapper.default(
        id = 1
    )

    val purchase2 = PurchaseWrapper.default(
        id = 2
    )
    val state = rememberCheckoutState(listOf(purchase1, purchase2), GiftAssistDetails.none())
    AuctionTheme {
        CheckoutSummary(state, modifier = Modifier.padding(16.dp))
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun CheckoutCardPreview() {
    // Twenty default purchases exceed the 200dp cap, so this preview shows the summary list
    // scrolling inside the sheet.
    val purchases = mutableListOf<PurchaseWrapper>()
    for (i in 1L..20L) {
        purchases.add(PurchaseWrapper.default(i))
    }

    // A non-Off Amount discount, so the gift assist switch is shown. The text keeps the %Fee%
    // token exactly as written and is passed to giftAssistText together with the balance.
    val details = GiftAssistDetails(
        DiscountType.Amount(5.0),
        "I'd like to help cover processing costs - add %Fee% to my transaction"
    )
    val state = rememberCheckoutState(purchases, details)
    // A non-null credit card method satisfies both sheet conditions, so the payment card and the
    // swipe button both appear.
    val attendee = Attendee.default(
        paymentMethod = PaymentMethod.CreditCard(
            CreditCard(
                id = 1L,
                name = "Visa **1111",
                label = "Label",
                lastFour = "1111",
                type = CreditCardType.VISA,
                Expiration(12, 30)
            )
        )
    )
    AuctionTheme {
        CheckoutSheet(state, attendee)
    }
}
@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun CheckoutCardOfflinePreview() {
    val purchases = listOf(PurchaseWrapper.default(1L))

    val details = GiftAssistDetails(
        DiscountType.Amount(5.0),
        "I'd like to help cover processing costs - add %Fee% to my transaction"
    )
    val state = rememberCheckoutState(purchases, details)
    // An Offline cash method still shows the payment card, because it is non-null. It replaces the
    // swipe button with the organizer message.
    val attendee = Attendee.default(
        paymentMethod = PaymentMethod.Offline(PaymentMethodType.Cash)
    )
    AuctionTheme {
        CheckoutSheet(state, attendee)
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun GiftAssistPreview() {
    val details = GiftAssistDetails(
        DiscountType.Amount(5.0),
        "I'd like to help cover processing costs - add %Fee% to my transaction"
    )
    // A fixed 25.0 balance is passed to giftAssistText so the preview can render a concrete fee
    // sentence.
    val rawBalance = 25.0
    // Local state stands in for CheckoutState. The callback flips it so the switch can be toggled
    // in interactive preview.
    var checked by remember { mutableStateOf(false) }
    AuctionTheme {
        GiftAssistSwitch(
            details.giftAssistText(rawBalance),
            checked,
            Modifier.padding(16.dp),
            onCheckedChange = { checked = !checked }
        )
    }
}
