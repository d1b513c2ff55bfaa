/*
 * Carries a list of Long ids through a Parcel by writing a count followed by each id, and reading
 * the count back to know how many longs follow.
 */
package com.fentavel.givi.auction.qrScanning

import android.os.Parcel
import android.os.Parcelable

data class AuctionItemQRScanInput(val validIds: List<Long>) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(validIds.size)
        validIds.forEach(dest::writeLong)
    }

    companion object CREATOR : Parcelable.Creator<AuctionItemQRScanInput> {
        override fun createFromParcel(source: Parcel) = source.run {
            // The count must be read first. For ids [5, 9] the parcel holds 2, 5, 9, so this reads
            // 2 and then loops twice.
            val idSize = readInt()
            val newIds = buildList(idSize) {
                repeat(idSize) {
                    add(readLong())
                }
            }
            return@run AuctionItemQRScanInput(newIds)
        }
        override fun newArray(size: Int): Array<AuctionItemQRScanInput?> = arrayOfNulls(size)
    }
}
