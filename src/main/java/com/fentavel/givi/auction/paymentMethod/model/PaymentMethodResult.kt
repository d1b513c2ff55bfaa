/*
 * Makes a payment method and its billing address passable through a Parcel, so the pair can travel
 * inside an Intent or Bundle. writeToParcel writes both fields, and CREATOR reads them back in the
 * same order to rebuild the object.
 */
package com.fentavel.givi.auction.paymentMethod.model

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.PaymentInfo

data class PaymentMethodResult(
    val paymentMethod: PaymentInfo,
    val billingAddress: Contact,
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order, payment method then billing address, must match the read order in
        // createFromParcel. Swapping either side would feed one field's bytes into the other.
        parcel.writeParcelable(paymentMethod, flags)
        parcel.writeParcelable(billingAddress, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodResult> = object : Parcelable.Creator<PaymentMethodResult> {
            override fun createFromParcel(parcel: Parcel): PaymentMethodResult {
                // Both reads use !!, so a parcel holding null for either field throws here instead
                // of returning a partial result.
                return PaymentMethodResult(
                    paymentMethod = parcel.readParcelable(PaymentMethodResult::class.java.classLoader)!!,
                    billingAddress = parcel.readParcelable(PaymentMethodResult::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<PaymentMethodResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
