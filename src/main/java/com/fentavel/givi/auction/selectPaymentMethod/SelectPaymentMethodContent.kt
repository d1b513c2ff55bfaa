/*
 * Draws a screen for choosing a payment method: a Scaffold over a purple vertical gradient, with a
 * back-arrow top bar, a Continue bottom bar, and a scrolling list of the state's payment methods
 * followed by an add-method button. Selection runs one way. The state supplies paymentMethods and
 * selectedMethod, each row compares its method id to selectedMethod to draw its radio button, and
 * a tap on a row hands the id to state.selectPaymentMethod. The back, Continue and add actions go
 * straight to the caller's lambdas, so the screen holds no state of its own. Two previews render
 * one credit card row and one eCheck row.
 */
package com.fentavel.givi.auction.selectPaymentMethod

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.model.payments.Expiration
import com.fentavel.androidcore.model.payments.payment_methods.CreditCard
import com.fentavel.androidcore.model.payments.payment_methods.ECheck
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.givi.R
import com.fentavel.givi.auction.selectPaymentMethod.state.SelectPaymentMethodState
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.func.extension.modifyIf

/**
 * The Scaffold background is transparent so the gradient set on its modifier shows through. The
 * Scaffold's paddingValues are applied first so the list stays clear of the top and bottom bars,
 * then 16dp is added on each side. onBack and onContinue default to no-ops, but onAddPaymentMethod
 * must be supplied.
 */
@Composable
fun SelectPaymentMethodContent(
    state: SelectPaymentMethodState,
    onAddPaymentMethod: () -> Unit,
    onBack: () -> Unit = {},
    onContinue: () -> Unit = {},
) = Scaffold(
    modifier = Modifier
        .background(
            brush = Brush.verticalGradient(
                listOf( accessiblePurple, Color(0xFF463863) )
            )
        ),
    topBar = { TopBar(onBack) },
    bottomBar = { BottomBar(onContinue) },
    backgroundColor = Color.Transparent
) { paddingValues ->
    Content(
        state = state,
        onAddPaymentMethod = onAddPaymentMethod,
        modifier = Modifier
            .padding(paddingValues)
            .padding(
                horizontal = 16.dp
            )
    )
}

@Composable
private fun TopBar(
    onBack: () -> Unit
) = Surface(
    color = accessiblePurple,
    elevation = 3.dp
) {
    // A full-width Box lets the back button hug the start edge while the title is centred on the
    // whole bar, so the button's width does not shift the title.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart),
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_back_arrow),
                tint = MaterialTheme.colors.surface,
                contentDescription = null,
                modifier = Modifier.size(30.dp)
            )
        }
        Text(
            text = "Select Payment Method",
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colors.surface,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Only the top corners are rounded, so the bar reads as a sheet edge rising over the list.
 */
@Composable
private fun BottomBar(
    onClick: () -> Unit
) = Surface(
    shape = RoundedCornerShape(
        topStart = 5.dp,
        topEnd = 5.dp
    ) ,
    color = MaterialTheme.colors.primaryVariant,
    elevation = 5.dp
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The button fills the bar's width less 32dp on each side and 8dp above and below.
        Button(
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.surface,
                contentColor = MaterialTheme.colors.primary
            ),
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 32.dp,
                    vertical = 8.dp,
                )
        ) {
            Text(
                text = stringResource(R.string.action_continue),
                modifier = Modifier,

                )
        }
    }
}


/**
 * Each payment method becomes one row, then a single trailing item holds the add button, so the
 * button scrolls with the list and sits after the last method. With an empty list only the button
 * shows. The 32dp bottom content padding keeps the last item from ending flush against the bottom
 * bar.
 */
@Composable
private fun Content(
    state: SelectPaymentMethodState,
    modifier: Modifier = Modifier,
    onAddPaymentMethod: () -> Unit,
) = LazyColumn(
    modifier = modifier,
    contentPadding = PaddingValues(bottom = 32.dp)
) {
    // A row is drawn as selected when its method id equals state.selectedMethod. onChecked is a
    // reference bound to this state instance, so a tapped row's id goes straight to
    // selectPaymentMethod.
    itemsIndexed(
        items = state.paymentMethods
    ) { index: Int, method: PaymentMethod ->
        PaymentMethodItem(
            method = method,
            selected = method.id == state.selectedMethod,
            onChecked = state::selectPaymentMethod,
            modifier = Modifier.padding(
                vertical = 8.dp,
                horizontal = 16.dp
            )
        )
    }
    item {
        Button(
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.surface,
                contentColor = MaterialTheme.colors.primary
            ),
            onClick = onAddPaymentMethod,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 32.dp,
                    vertical = 8.dp,
                )
        ) {
            Text(
                text = stringResource(R.string.action_add_payment_method),
                modifier = Modifier,

                )
        }
    }
}

/**
 * The picture takes weight 1 and the text and radio take weight 3, so the picture gets a quarter
 * of the row's width. The whole row is the tap target, and the radio button only displays the
 * selected flag. Passing enabled = false dims the card image, the texts and the radio.
 */
@Composable
internal fun PaymentMethodItem(
    method: PaymentMethod,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    enabled: Boolean = true,
    onChecked: (Long) -> Unit = {},
) {
    // Full opacity when enabled. This alpha is applied to the credit card image and to both texts.
    val contentAlpha = if (!enabled) ContentAlpha.disabled else 1f
    // The clickable block is handed to modifyIf with the enabled flag. The caller's modifier comes
    // after clickable, so any padding the caller passes lies inside the tap and ripple area.
    // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height.
    Row(
        modifier = Modifier
            .modifyIf(enabled) {
                // A method with a null id does nothing when tapped; otherwise its id is passed to
                // onChecked.
                clickable(
                    onClick = { method.id?.let(onChecked) }
                )
            }
            .height(IntrinsicSize.Min)
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Credit cards draw their artwork untinted at 80dp high. Other methods draw a 60dp icon
        // tinted in the surface colour, with 8dp vertical padding.
        if (method is PaymentMethod.CreditCard) {
            Image(
                painter = painterResource(method.drawableResource),
                contentDescription = method.description,
                modifier = Modifier
                    .weight(1f)
                    .height(80.dp),
                alpha = contentAlpha
            )
        } else {
            Icon(
                painter = painterResource(method.drawableResource),
                contentDescription = method.description,
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp)
                    .height(60.dp),
                tint = MaterialTheme.colors.surface
            )
        }
        // Description and expiry on the left, radio button on the right
        Row(
            modifier = Modifier
                .weight(3f)
                .padding(vertical = 16.dp)
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 lets the text column take the inner row's spare width, which pushes the
            // radio button to the end.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = method.description,
                    color = MaterialTheme.colors.surface.copy(alpha = contentAlpha),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // Only credit cards get a second line; it shows the card's expiration as given by
                // getAsString.
                if (method is PaymentMethod.CreditCard) {
                    Text(
                        text = "Exp: ${method.card.expiration.getAsString()}",
                        color = MaterialTheme.colors.surface.copy(alpha = contentAlpha),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            // onClick is null so the radio button does not take taps itself; the row's clickable
            // handles selection. Every state uses the surface colour, with the disabled state
            // dimmed by ContentAlpha.disabled.
            RadioButton(
                selected = selected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = MaterialTheme.colors.surface,
                    unselectedColor = MaterialTheme.colors.surface,
                    disabledColor = MaterialTheme.colors.surface.copy(alpha = ContentAlpha.disabled)
                ),
                enabled = enabled
            )
        }
    }
}

@Preview
@Composable
private fun PaymentMethodItemPreview() {
    // A sample credit card for the preview. selected and enabled keep their defaults, so it
    // renders as an unselected, enabled row.
    val method = PaymentMethod.CreditCard(CreditCard(
        1L,
        "Visa",
        "Visa",
        "1111",
        CreditCardType.VISA,
        Expiration(1, 32)
    ))
    // AuctionTheme supplies the MaterialTheme colours that the row reads for its tint and text.
    AuctionTheme {
        PaymentMethodItem(method = method)
    }
}

@Preview
@Composable
private fun PaymentMethodItemECheckPreview() {
    // A sample eCheck covers the non-card branch: a tinted icon and no expiry line.
    val method = PaymentMethod.ECheck(ECheck(
        1L,
        "ECheck",
        "ECheck",
        "1111"
    ))
    AuctionTheme {
        PaymentMethodItem(method = method)
    }
}
