/*
 * Models the three outcomes of an auction QR scan as parcelable values, so a result can cross an
 * Intent or Bundle and be rebuilt on the other side. Success carries the scanned item ID, while
 * Error and NoScan are singletons with no data. Each variant writes to and reads from the parcel
 * in matching order, so the read side consumes exactly what the write side produced.
 */
package com.fentavel.givi.auction

import android.os.Parcel
import android.os.Parcelable

sealed interface AuctionQRScanResponse: Parcelable {

    data class Success(val itemId: Long): AuctionQRScanResponse {
        /**
         * The companion is named CREATOR so the Parcelable machinery finds it under that name; it
         * reads back the single Long that writeToParcel wrote.
         */
        companion object CREATOR : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                return Success(parcel.readLong())
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(itemId)
        }

    }

    @androidx.annotation.Keep
    object Error: AuctionQRScanResponse {
        @JvmField
        val CREATOR: Parcelable.Creator<Error> = object : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // The int written in writeToParcel is read and discarded so reads stay aligned
                // with writes, and the shared singleton is returned so identity checks still match
                // after unparceling.
                parcel.readInt()
                return Error
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

    }

    @androidx.annotation.Keep
    object NoScan: AuctionQRScanResponse {
        @JvmField
        val CREATOR: Parcelable.Creator<NoScan> = object : Parcelable.Creator<NoScan> {
            override fun createFromParcel(parcel: Parcel): NoScan {
                // Same pattern as Error: consume the int that writeToParcel wrote, then hand back
                // the one NoScan instance.
                parcel.readInt()
                return NoScan
            }

            override fun newArray(size: Int): Array<NoScan?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

    }
}
