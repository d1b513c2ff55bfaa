/*
 * Parcels a TransactionalDetails of any subtype by writing an int tag and then the value through
 * writeParcelable. On reading, create uses the tag to choose the class to read. Invalid writes
 * only its tag.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcel
import kotlinx.parcelize.Parceler

// Tag written before the value: 1 auction, 2 purchase, 3 fund-a-need, 0 invalid
object TransactionalDetailsParceler : Parceler<TransactionalDetails> {
    override fun create(parcel: Parcel): TransactionalDetails {
        // An unknown tag, or a null result from readParcelable, falls back to Invalid rather than
        // failing.
        return when (parcel.readInt()) {
            // readParcelable needs the subtype's class loader to resolve the class name that
            // writeParcelable stored.
            1 -> parcel.readParcelable<TransactionalDetails.Auction>(TransactionalDetails.Auction::class.java.classLoader)
                ?: TransactionalDetails.Invalid
            2 -> parcel.readParcelable<TransactionalDetails.Purchase>(TransactionalDetails.Purchase::class.java.classLoader)
                ?: TransactionalDetails.Invalid
            3 -> parcel.readParcelable<TransactionalDetails.FundANeed>(TransactionalDetails.FundANeed::class.java.classLoader)
                ?: TransactionalDetails.Invalid
            else -> TransactionalDetails.Invalid
        }
    }

    /**
     * The tag must come before the value, since create reads it first to choose the class.
     */
    override fun TransactionalDetails.write(parcel: Parcel, flags: Int) {
        when (this) {
            is TransactionalDetails.Auction -> {
                parcel.writeInt(1)
                parcel.writeParcelable(this, 0)
            }
            is TransactionalDetails.Purchase -> {
                parcel.writeInt(2)
                parcel.writeParcelable(this, 0)
            }
            is TransactionalDetails.FundANeed -> {
                parcel.writeInt(3)
                parcel.writeParcelable(this, 0)
            }
            else -> parcel.writeInt(0)
        }
    }
}
