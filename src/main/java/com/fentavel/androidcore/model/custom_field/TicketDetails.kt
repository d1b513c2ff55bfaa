/*
 * Bundles a ticket holder's name, email, phone and custom fields so they can be passed through a
 * Parcel. writeToParcel lays them out in a fixed order: name, email, phone, field count, then each
 * field. createFromParcel must read them back in exactly that order, because a Parcel has no keys.
 */
package com.fentavel.androidcore.model.custom_field

import android.os.Parcel
import android.os.Parcelable

import com.fentavel.androidcore.model.contact.Name

import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator

data class TicketDetails(
    val name: Name,
    val email: String,
    val phone: String,
    val customFields: List<CustomField>,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        name.writeToParcel(parcel, flags)
        parcel.writeString(email)
        parcel.writeString(phone)
        // The count comes before the fields so the reader knows how many CustomField entries
        // follow.
        parcel.writeInt(customFields.size)
        for (field in customFields) {
            field.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketDetails> {
            override fun createFromParcel(parcel: Parcel): TicketDetails {
                // Reads the name first, matching the name.writeToParcel call at the start of
                // writeToParcel.
                val name = parcelableCreator<Name>().createFromParcel(parcel)
                val email = parcel.readString()
                val phone = parcel.readString()
                val size = parcel.readInt()
                // Sized from the stored count, so an empty list writes 0 and reads back with no
                // loop iterations.
                val customFields = ArrayList<CustomField>(size)
                for (i in 0 until size) {
                    customFields.add(CustomField.CREATOR.createFromParcel(parcel))
                }
                return TicketDetails(
                    name = name,
                    email = email!!,
                    phone = phone!!,
                    customFields = customFields,
                )
            }

            override fun newArray(size: Int): Array<TicketDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
