/*
 * Carries the billing contact, the payment method types the new-method form may offer and an
 * optional account id into that form, flattened into a Parcel by hand. writeToParcel and
 * createFromParcel must stay in the same order: the contact, the list size followed by each type,
 * then a presence flag and the account id. Reordering either side makes every later read land on
 * the wrong value.
 */
package com.fentavel.givi.auction.paymentMethod

import android.os.Parcel
import android.os.Parcelable

import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.types.PaymentMethodType

data class NewPaymentMethodInput(
    val contact: Contact,
    val acceptedPaymentMethods: List<PaymentMethodType>,
    val accountId: Long? = null,
) : Parcelable {
        companion object {
            @Suppress("unused")// required for Parcelable implementation
            @JvmField
            val CREATOR: Parcelable.Creator<NewPaymentMethodInput> =
                object : Parcelable.Creator<NewPaymentMethodInput> {
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): NewPaymentMethodInput =
                        NewPaymentMethodInput(
                            parcel.readParcelable(
                                NewPaymentMethodInput::class.java.classLoader
                            )!!,
                            (0 until parcel.readInt()).map {
                                parcel.readParcelable<PaymentMethodType>(
                                    NewPaymentMethodInput::class.java.classLoader
                                )
                            } as List<PaymentMethodType>,
                            if (parcel.readInt() == 0) null else parcel.readLong(),
                        )

                    override fun newArray(size: Int): Array<NewPaymentMethodInput?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(contact, flags)
            out.writeInt(acceptedPaymentMethods.size)
            acceptedPaymentMethods.forEach { out.writeParcelable(it, flags) }
            // A flag precedes the id: accountId 42 writes 1 then 42, while null writes only 0, and
            // the reader takes the long only after seeing a nonzero flag.
            accountId?.let {
                out.writeInt(1)
                out.writeLong(it)
            } ?: out.writeInt(0)
        }
}
