/*
 * Creates a SelectPaymentMethodState during composition and keeps it across recompositions,
 * building a new one only when paymentMethods changes.
 */
@file:JvmName("SelectPaymentMethodStateKt")

package com.fentavel.givi.auction.selectPaymentMethod.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod
import com.fentavel.androidcore.model.payments.types.PaymentMethodType

@Composable
fun rememberSelectPaymentMethodState(
    paymentMethods: List<PaymentMethod>,
    acceptablePaymentMethods: List<PaymentMethodType>,
    initialSelection: Long = 0L
):SelectPaymentMethodState = remember(paymentMethods){
    // A change to acceptablePaymentMethods or initialSelection alone is ignored. A new
    // paymentMethods list rebuilds the state and resets the selection.
    SelectPaymentMethodState(
        paymentMethods,
        acceptablePaymentMethods,
        initialSelection
    )
}
