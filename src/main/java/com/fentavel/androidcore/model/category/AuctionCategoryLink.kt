/*
 * Holds a category link's id, name and type, and builds it either from JSON through from() or from
 * a Parcel through Creator. JSON stores the type as an integer code, mapped through
 * AuctionCategoryType.from. The parcel stores the enum constant's name and reads it back with
 * valueOf, so writeToParcel and createFromParcel must keep the same field order: id, name, type.
 */
package com.fentavel.androidcore.model.category

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import org.json.JSONObject

data class AuctionCategoryLink(
    val id: Long,
    val name: String,
    val type: AuctionCategoryType
) : Parcelable {

    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        NAME("name"),
        TYPE("type")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuctionCategoryLink> = Creator()

        fun from(json: JSONObject) = AuctionCategoryLink(
            id = json.getSafeLong(Keys.ID),
            name = json.getSafeString(Keys.NAME),
            type = AuctionCategoryType.from(json.getSafeInt(Keys.TYPE))
        )
    }

    class Creator : Parcelable.Creator<AuctionCategoryLink> {
        /**
         * Reads fields in the order writeToParcel wrote them; name and type are asserted non-null,
         * so a missing string throws here.
         */
        override fun createFromParcel(source: Parcel) = AuctionCategoryLink(
            id = source.readLong(),
            name = source.readString()!!,
            type = AuctionCategoryType.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<AuctionCategoryLink>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        // Writes the constant's name rather than its numeric value; valueOf throws when reading a
        // name that no constant matches.
        dest.writeString(type.name)
    }
}
