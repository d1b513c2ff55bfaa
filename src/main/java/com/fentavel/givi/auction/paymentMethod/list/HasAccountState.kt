/*
 * Holds Compose-observable selection state for a payment-method list, where picking a method id
 * also decides whether continuing is allowed.
 */
package com.fentavel.givi.auction.paymentMethod.list

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.PaymentMethodType

class HasAccountState(
    selected: Long,
    val account: Long,
    val defaultBilling: Contact,
    val acceptedPaymentMethods: List<PaymentMethodType>,
) {

    var selected by mutableStateOf(selected)
        private set

    // -1 means no payment method is selected
    var continueEnabled by mutableStateOf(selected != -1L)
        private set

    /**
     * Both observable values are private-set and updated only here, so every selection change goes
     * through this method; for example, passing -1 clears the choice and disables continue.
     */
    fun selectPaymentMethod(paymentMethod: Long) {
        continueEnabled = paymentMethod != -1L
        selected = paymentMethod
    }

    fun isSelected(paymentMethod: PaymentInfo.Stored): Boolean = paymentMethod.id == selected
}
