/*
 * Holds a form id and an item id as a Parcelable that can be written to an Android Parcel.
 * writeToParcel writes formId and then itemId, and the Parcel constructor reads them back in that
 * same order, so the two must stay in step.
 */
package com.fentavel.givi.auction

import android.os.Parcel
import android.os.Parcelable

data class OutbidData(val formId: Long, val itemId: Long): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(formId)
        parcel.writeLong(itemId)
    }

    /**
     * Zero means the contents hold no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutbidData> {
        override fun createFromParcel(parcel: Parcel): OutbidData {
            return OutbidData(parcel)
        }

        override fun newArray(size: Int): Array<OutbidData?> {
            return arrayOfNulls(size)
        }
    }
}
