/*
 * Converts the app's payment method records into core payment methods paired with a billing
 * contact, and core methods back into stored payment summaries. The forward conversion maps the
 * ccType code to a core method type, gathers id, last four, expiry and billing, then builds a
 * credit card or e-check only when the fields that type needs are present. Unknown codes or
 * missing required fields yield null rather than a partial value. Billing goes through
 * toCoreContact, and its full name becomes the method's name.
 */
package com.fentavel.givi.auction.registration.bridge

import com.fentavel.androidcore.model.payments.Expiration
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.payment_methods.CreditCard
import com.fentavel.androidcore.model.payments.payment_methods.ECheck
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.givi.model.PaymentMethod
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod as CorePaymentMethod

fun PaymentMethod.toCorePaymentMethod(): PaymentBilling? {
    // A null ccType returns null at once; matching is case-sensitive, so "CK" or "vs" also falls
    // to else and returns null.
    val methodType = when (this.ccType ?: return null) {
        "AM" -> PaymentMethodType.CreditCard(CreditCardType.AMEX)
        "DC" -> PaymentMethodType.CreditCard(CreditCardType.DISCOVER)
        "MC" -> PaymentMethodType.CreditCard(CreditCardType.MASTERCARD)
        "VS" -> PaymentMethodType.CreditCard(CreditCardType.VISA)
        "ck" -> PaymentMethodType.ECheck
        else -> return null
    }

    val id = this.id
    val last = this.last
    val nameOnCard = this.ccName
    // Expiry text is parsed only when present; a null expiry leaves expiration null, which rejects
    // a credit card but not an e-check.
    val expiration = this.expiry?.let { Expiration.fromString(it) }
    val billing = this.billing?.toCoreContact()
    // The account name comes from the billing contact, not ccName, so a method without billing
    // always converts to null.
    val name = billing?.name?.fullName

    return when (methodType) {
        is PaymentMethodType.CreditCard -> {
            val cardType = methodType.type
            // A card needs name, last four, parsed expiration and card type; any null drops the
            // whole card.
            if (name == null || last == null || expiration == null || cardType == null) {
                null
            } else {
                // A missing ccName becomes an empty label rather than rejecting the card.
                PaymentBilling(
                    paymentMethod = CorePaymentMethod.CreditCard(
                        CreditCard(
                            id = id,
                            name = name,
                            label = nameOnCard ?: "",
                            lastFour = last,
                            type = cardType,
                            expiration = expiration
                        )
                    ),
                    // a non-null name implies a non-null billing contact
                    billing = billing!!
                )
            }
        }
        PaymentMethodType.ECheck -> {
            // E-checks need only name and last four; expiry is not checked here.
            if (name == null || last == null) {
                null
            } else {
                PaymentBilling(
                    paymentMethod = CorePaymentMethod.ECheck(
                        ECheck(
                            id = id,
                            name = name,
                            label = nameOnCard ?: "",
                            lastFour = last
                        )
                    ),
                    billing = billing!!
                )
            }
        }
        else -> null
    }
}

/**
 * Only credit cards and e-checks convert; the last four carries over.
 */
fun CorePaymentMethod.toStoredPaymentInfo(): PaymentInfo.Stored? =
    when (this) {
        is CorePaymentMethod.CreditCard -> PaymentInfo.Stored(
            id = card.id,
            type = PaymentMethodType.CreditCard(card.type),
            lastFour = card.lastFour
        )
        is CorePaymentMethod.ECheck -> PaymentInfo.Stored(
            id = check.id,
            type = PaymentMethodType.ECheck,
            lastFour = check.lastFour
        )
        else -> null
    }
