/*
 * Wraps the optional email that ResetPasswordContract puts into the launch intent, and makes it
 * Parcelable.
 */
package com.fentavel.givi.otp.passwordReset

import android.os.Parcel
import android.os.Parcelable

data class ResetPasswordInput(val email: String? = null) : Parcelable {
    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // writeString and readString both accept null, so a null email comes back as null; the
        // single field is written and read in matching order.
        out.writeString(email)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetPasswordInput>
                = object : Parcelable.Creator<ResetPasswordInput> {
            override fun createFromParcel(parcel: Parcel)
                    = ResetPasswordInput(parcel.readString())
            override fun newArray(size: Int)
                    = arrayOfNulls<ResetPasswordInput>(size)
        }
    }
}
