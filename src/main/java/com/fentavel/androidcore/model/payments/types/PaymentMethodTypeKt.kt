/*
 * Extension properties give each payment method a display label, a filter label and an icon
 * resource. List helpers test which methods a collection of accepted types includes. A CreditCard
 * defers to its card type for label and icon when the type is set, with generic fallbacks
 * otherwise.
 */
@file:JvmName("PaymentMethodTypeKt")

package com.fentavel.androidcore.model.payments.types

import com.fentavel.androidcore.R
import com.fentavel.androidcore.func.extensions.containsCondition

val PaymentMethodType.presentableString: String
    get() = when (this) {
        is PaymentMethodType.CreditCard -> type?.value ?: "Credit Card"
        PaymentMethodType.Check -> "Check"
        PaymentMethodType.Cash -> "Cash"
        PaymentMethodType.ECheck -> "E-Check"
        PaymentMethodType.None -> "None"
    }

/**
 * Unlike presentableString, every card maps to "Credit Card" whatever its type, and e-check is
 * spelled "eCheck".
 */
val PaymentMethodType.filterString: String
    get() = when (this) {
        is PaymentMethodType.CreditCard -> "Credit Card"
        PaymentMethodType.Check -> "Check"
        PaymentMethodType.Cash -> "Cash"
        PaymentMethodType.ECheck -> "eCheck"
        PaymentMethodType.None -> "None"
    }

val PaymentMethodType.drawableResource: Int
    get() = when (this) {
        is PaymentMethodType.CreditCard -> type?.drawableResource ?: R.drawable.icon_credit_card_line
        PaymentMethodType.Check -> R.drawable.icon_pm_check
        PaymentMethodType.Cash -> R.drawable.icon_dollar_sign
        PaymentMethodType.ECheck -> R.drawable.icon_pm_echeck
        PaymentMethodType.None -> R.drawable.icon_dollar_sign
    }

/**
 * Relies on data-class equality, so a list holding CreditCard(VISA) accepts VISA, while a list
 * holding only a typeless CreditCard does not.
 */
fun List<PaymentMethodType>.accepts(creditCardType: CreditCardType): Boolean {
    return this.contains(PaymentMethodType.CreditCard(creditCardType))
}

fun List<PaymentMethodType>.accepts(paymentMethod: PaymentMethodType): Boolean {
    return this.contains(paymentMethod)
}

/**
 * The predicate matches a card of any type, including one whose type is null.
 */
fun List<PaymentMethodType>.acceptsCreditCards(): Boolean {
    return this.containsCondition { it is PaymentMethodType.CreditCard }
}
