/*
 * Carries an organization's id, name and an optional list of minified forms, built either from
 * JSON or by being passed between Android components as a Parcelable. The JSON factory collects
 * each form, sorts them by name and hands the list to filterSupported. writeToParcel and
 * createFromParcel must use the same field order: id, name, a presence flag, then the form count
 * and each form.
 */
package com.fentavel.androidcore.model.organization

import android.os.Parcel
import android.os.Parcelable

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.form.MinifiedForm
import com.fentavel.androidcore.model.form.filterSupported

import org.json.JSONObject

data class SlimOrganization(
    val id: Long,
    val name: String,
    val forms: List<MinifiedForm>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SlimOrganization> = Creator()

        fun from(org: JSONObject): SlimOrganization {
            val formsJsonArray = org.getSafeJsonArray(Keys.FORMS)
            val forms = ArrayList<MinifiedForm>()
            for (i in 0 until formsJsonArray.length()) {
                val form = formsJsonArray.getSafeJsonObject(i)
                forms.add(MinifiedForm.from(form))
            }
            // Sorting by name makes the form order independent of the order in the server's array.
            forms.sortBy { it.name }
            return SlimOrganization(
                id = org.getSafeLong(Keys.ID),
                name = org.getSafeString(Keys.NAME),
                forms = forms.filterSupported()
            )
        }
    }

    class Creator : Parcelable.Creator<SlimOrganization> {
        override fun createFromParcel(parcel: Parcel) = SlimOrganization(
            id = parcel.readLong(),
            name = parcel.readString()!!,
            // a leading flag marks whether the form list was written at all
            forms = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<MinifiedForm>(size).apply {
                    // For size zero the range 0..-1 is empty, so an empty but non-null list is
                    // restored.
                    IntRange(0, size - 1).forEach { _ ->
                        this.add(MinifiedForm.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<SlimOrganization>(size)
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel exactly, so a new property needs a write here
     * and a read at the same position there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // A null list writes only flag 0, while an empty list writes flag 1 and count 0, so the
        // reader can tell the two apart.
        if (forms == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(forms.size)
            forms.forEach { form ->
                form.writeToParcel(parcel, flags)
            }
        }

    }

    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        NAME("name"),
        FORMS("forms")
    }
}
