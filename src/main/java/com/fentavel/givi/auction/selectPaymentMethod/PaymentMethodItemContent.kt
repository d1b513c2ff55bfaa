/*
 * Renders one payment-method row of the lazy list from a shared list and the screen state. It
 * works out whether the row is selected or enabled, hands selection changes to the state, and
 * draws dividers between rows.
 */
package com.fentavel.givi.auction.selectPaymentMethod

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod
import com.fentavel.givi.auction.selectPaymentMethod.state.SelectPaymentMethodState

class PaymentMethodItemContent(
    private val items: List<PaymentMethod>,
    private val state: SelectPaymentMethodState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val paymentMethod = items[i]
        // Only credit cards can count as expired, so other payment types are disabled only when
        // their type is not acceptable.
        val isExpired =
            paymentMethod is PaymentMethod.CreditCard && paymentMethod.card.expiration.isExpired()
        PaymentMethodItem(
            method = paymentMethod,
            selected = paymentMethod.id == state.selectedMethod,
            enabled = paymentMethod.paymentType in state.acceptablePaymentMethods && !isExpired,
            onChecked = state::selectPaymentMethod
        )
        // Skips the divider after the last entry of state.paymentMethods. With three methods,
        // dividers follow only indices 0 and 1.
        if (i != state.paymentMethods.lastIndex) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = MaterialTheme.colors.surface
            )
        }
    }
}
