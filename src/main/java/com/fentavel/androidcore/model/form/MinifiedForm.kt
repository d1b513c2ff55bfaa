/*
 * Holds a form summary that is built from a JSON object and passed between Android components as a
 * Parcelable. The companion's from reads each field through keyed safe getters. writeToParcel and
 * Creator serialize the same fields in one fixed order. The list extension at the end keeps only
 * forms whose type is supported.
 */
package com.fentavel.androidcore.model.form

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableInt
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.interfaces.FuzzySearchable
import com.fentavel.androidcore.model.status.Status
import org.json.JSONObject

/**
 * A Qgiv form representation with abridged Properties for Display.
 */
data class MinifiedForm (
    val id: Long,
    val name: String,
    val orgName: String,
    val productType: FormType,
    val events: Int?,
    val status: Status
): Parcelable, FuzzySearchable {

    /**
     * Computed once at construction from productType, e.g. AUCTION gives "Auction" and BARNSTORM
     * gives "Unsupported Type".
     */
    val productTypeName = productType.typeName()

    /**
     * Case-insensitive substring match on the name only, so an empty search matches every form.
     */
    override fun matchesTerm(search: String) = name.contains(search, true)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(id)
        writeString(name)
        writeString(orgName)
        // Writes the constant name rather than its wire value, because Creator reads it back with
        // valueOf.
        writeString(productType.name)
        // A presence flag precedes the optional event count
        if (events == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(events)
        }
        writeString(status.name)
    }

    companion object {
        /**
         * The type string goes through FormType.from, so unknown types become UNSUPPORTED, and
         * status is decoded from its integer code by Status.from.
         */
        fun from(json: JSONObject) = MinifiedForm(
                id              = json.getSafeLong(Keys.ID),
                name            = json.getSafeString(Keys.NAME),
                orgName         = json.getSafeString(Keys.ORG_NAME),
                productType     = FormType.from(json.getSafeString(Keys.PRODUCT_TYPE)),
                events          = json.getNullableInt(Keys.EVENTS),
                status          = json.getSafeInt(Keys.STATUS).let{ Status.from(it) }
        )

        @JvmField val CREATOR: Parcelable.Creator<MinifiedForm> = Creator()
    }

    class Creator : Parcelable.Creator<MinifiedForm> {
        /**
         * Reads must follow the exact order of writeToParcel, since any mismatch shifts every
         * later field.
         */
        override fun createFromParcel(parcel: Parcel) = MinifiedForm(
                id          = parcel.readLong(),
                name        = parcel.readString()!!,
                orgName     = parcel.readString()!!,
                productType = parcel.readString()!!.let(FormType::valueOf),
                events      = if (parcel.readInt() == 0) null else parcel.readInt() ,
                status      = parcel.readString()!!.let(Status::valueOf)
        )
        override fun newArray(size: Int) = arrayOfNulls<MinifiedForm>(size)
    }

    private enum class Keys(override val value: String): JsonKey {
        ID("id"),
        NAME("name"),
        ORG_NAME("orgName"),
        PRODUCT_TYPE("type"),
        EVENTS("events"),
        STATUS("status")
    }
}

fun List<MinifiedForm>.filterSupported()
    = this.filter { it.productType in FormType.supportedTypes }
