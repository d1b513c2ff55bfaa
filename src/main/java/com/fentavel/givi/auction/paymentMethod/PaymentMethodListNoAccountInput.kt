/*
 * Pairs the selected payment method result with the list of accepted payment method types, as a
 * Parcelable so it can be written into a Parcel.
 */
package com.fentavel.givi.auction.paymentMethod

import android.os.Parcelable
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentMethodListNoAccountInput(
    val selected: PaymentMethodResult,
    val acceptedPaymentMethods: List<PaymentMethodType>
) : Parcelable
