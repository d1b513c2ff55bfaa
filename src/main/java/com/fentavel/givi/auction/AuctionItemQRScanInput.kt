/*
 * Carries a list of ids between screens as a Parcelable. writeToParcel writes the count followed
 * by each id, and CREATOR reads them back in the same order.
 */
package com.fentavel.givi.auction

import android.os.Parcel
import android.os.Parcelable

/**
 * input for the item scan screen via qr
 */
data class AuctionItemQRScanInput(
    val validIds: List<Long>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AuctionItemQRScanInput> {
        override fun newArray(size: Int): Array<AuctionItemQRScanInput?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): AuctionItemQRScanInput {
            // The count must be read first, matching writeToParcel; ids [5, 9] travel as 2, 5, 9,
            // and a count of 0 yields an empty list.
            val size = parcel.readInt()
            val ids = buildList {
                for (i in 0 until size) {
                    add(parcel.readLong())
                }
            }
            return AuctionItemQRScanInput(ids)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(validIds.size)
        validIds.forEach {
            parcel.writeLong(it)
        }
    }
}
