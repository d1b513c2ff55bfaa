/*
 * Holds one recorded purchase of an auction item and converts it to and from JSON and Android
 * parcels. The companion's from builds an instance from a server JSON object, with the keys in
 * Keys. Creator rebuilds it from a Parcel that writeToParcel wrote. Those two methods must read
 * and write the same fields in the same order, because a parcel has no field names. The optional
 * transaction id goes behind an int presence flag.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableLong
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import org.json.JSONObject
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class Purchase(
    override val id: Long,
    override val attendeeLink: AttendeeLink,
    override val amount: Double,
    override val timestamp: Date,
    val type: PurchaseType,
    val quantity: Int,
    val attribute: String?,
    val fulfilled: Int,
    val transactionId: Long?
) : AuctionActivity(), Parcelable {
    /**
     * Only the attendee link is searched, so text that matches the amount, type or attribute does
     * not match.
     */
    fun contains(text: String): Boolean = attendeeLink.contains(text)

    /**
     * The timestamp key is "timeStamp" with a capital S, unlike the property name.
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        AMOUNT("amount"),
        TIMESTAMP("timeStamp"),
        QUANTITY("quantity"),
        ATTENDEE_LINK("attendeeLink"),
        TYPE("type"),
        ATTRIBUTE("attribute"),
        FULFILLED("fulfilled"),
        TRANSACTION_ID("transactionId")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Purchase> = Creator()

        /**
         * Unknown type strings become STANDARD through PurchaseType.from, and only attribute and
         * transactionId may come back null.
         */
        fun from(json: JSONObject) = Purchase(
            json.getSafeLong(Keys.ID),
            AttendeeLink.from(json.getSafeJsonObject(Keys.ATTENDEE_LINK)),
            json.getSafeDouble(Keys.AMOUNT),
            json.getSafeDate(Keys.TIMESTAMP),
            PurchaseType.from(json.getSafeString(Keys.TYPE)),
            json.getSafeInt(Keys.QUANTITY),
            json.getNullableString(Keys.ATTRIBUTE),
            json.getSafeInt(Keys.FULFILLED),
            json.getNullableLong(Keys.TRANSACTION_ID)
        )
    }

    class Creator : Parcelable.Creator<Purchase> {
        /**
         * Reads follow the write order exactly, and the type is restored by constant name because
         * writeToParcel writes type.name, not the JSON value.
         */
        override fun createFromParcel(parcel: Parcel) = Purchase(
            parcel.readLong(),
            parcelableCreator<AttendeeLink>().createFromParcel(parcel),
            parcel.readDouble(),
            parcel.readSerializable() as Date,
            PurchaseType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            when(parcel.readInt()) {
                0 -> null // no transaction id was written
                else -> parcel.readLong()
            }
        )

        override fun newArray(size: Int): Array<Purchase?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // The attendee link is written inline with no class tag, so it is read back directly
        // through parcelableCreator<AttendeeLink>().
        attendeeLink.writeToParcel(parcel, flags)
        parcel.writeDouble(amount)
        parcel.writeSerializable(timestamp)
        // Writes the constant name, for example "CANCELLED", so that PurchaseType.valueOf can read
        // it back.
        parcel.writeString(type.name)
        parcel.writeInt(quantity)
        parcel.writeString(attribute)
        parcel.writeInt(fulfilled)
        // For example, a transactionId of 42 writes 1 and then 42, while null writes only 0, so
        // the reader must check the flag before reading a long.
        when(transactionId) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeLong(transactionId)
            }
        }
    }
}
