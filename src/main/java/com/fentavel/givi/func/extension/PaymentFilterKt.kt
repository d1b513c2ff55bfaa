/*
 * Turns a PaymentFilter's flags into its accepted payment method types. Card types are added only
 * while isCardEnabled is set, and ECheck depends only on iseCheckEnabled().
 */
package com.fentavel.givi.func.extension

import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.givi.model.PaymentFilter

fun PaymentFilter.toAcceptedMethods() =
    buildList<PaymentMethodType> {
        if (isCardEnabled) {
            // This one flag adds both VISA and MASTERCARD, in that order.
            if (isVsEnabled) {
                add(PaymentMethodType.CreditCard(CreditCardType.VISA))
                add(PaymentMethodType.CreditCard(CreditCardType.MASTERCARD))
            }
            if (isAmexEnabled) add(PaymentMethodType.CreditCard(CreditCardType.AMEX))
            if (isDcEnabled) add(PaymentMethodType.CreditCard(CreditCardType.DISCOVER))
        }
        if (iseCheckEnabled()) add(PaymentMethodType.ECheck)
    }
