/*
 * Carries the selected payment method, an optional address and the accepted payment method types
 * to the payment method list activity as a Parcelable. writeToParcel and the private constructor
 * must keep the same order: a presence flag plus selected, then address, then a count followed by
 * each type.
 */
package com.fentavel.givi.auction.paymentMethod

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult

data class PaymentMethodListHasAccountInput(
    val selected: PaymentMethodResult?,
    val address: Contact?,
    val acceptedPaymentMethods: List<PaymentMethodType>
) : Parcelable {
    /**
     * A 0 flag means selected was null; otherwise PaymentMethodResult reads its own fields
     * straight from this parcel.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else PaymentMethodResult.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(PaymentMethodListHasAccountInput::class.java.classLoader),
        buildList {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(PaymentMethodListHasAccountInput::class.java.classLoader)!!)
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (selected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selected.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(address, flags)
        // The size goes first so the reader knows how many items to read back.
        parcel.writeInt(acceptedPaymentMethods.size)
        acceptedPaymentMethods.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethodListHasAccountInput> {
        override fun createFromParcel(parcel: Parcel): PaymentMethodListHasAccountInput {
            return PaymentMethodListHasAccountInput(parcel)
        }

        override fun newArray(size: Int): Array<PaymentMethodListHasAccountInput?> {
            return arrayOfNulls(size)
        }
    }
}
