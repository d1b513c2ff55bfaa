/*
 * Holds the list of payment methods, the accepted method types and the selected method id. The
 * selection is Compose state, so any reader of it recomposes when it changes.
 */
package com.fentavel.givi.auction.selectPaymentMethod.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod
import com.fentavel.androidcore.model.payments.types.PaymentMethodType

class SelectPaymentMethodState(
    val paymentMethods:List<PaymentMethod>,
    val acceptablePaymentMethods:List<PaymentMethodType>,
    initialSelection:Long
) {
    var selectedMethod by mutableStateOf(initialSelection)
        /**
         * Only selectPaymentMethod writes this value. Any Long is accepted without checking it
         * against paymentMethods.
         */
        private set
    fun selectPaymentMethod(method:Long) {
        selectedMethod = method
    }
}
