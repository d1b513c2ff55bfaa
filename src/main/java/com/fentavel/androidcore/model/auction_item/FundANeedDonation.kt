/*
 * Holds one donation record, built from a JSON object and passed between Android components as a
 * Parcel. The from function reads each field through the safe JSON getters, turns the type string
 * into a FundANeedDonationType and leaves the transaction id null when it is absent. The
 * writeToParcel and createFromParcel methods must handle the same fields in the same order: id,
 * attendee link, amount, timestamp, type name, then a presence flag. The attendee link writes
 * itself, and the creator for AttendeeLink reads it back.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableLong
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import org.json.JSONObject
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class FundANeedDonation(override val id: Long, override val attendeeLink: AttendeeLink,
                             override val amount: Double, override val timestamp: Date,
                             val type: FundANeedDonationType, val transactionId: Long?)
    : AuctionActivity(), Parcelable {

    private enum class Keys(override val value : String) : JsonKey {
        ID("id"),
        ATTENDEE("attendeeLink"),
        AMOUNT("amount"),
        TIMESTAMP("timeStamp"),
        TYPE("type"),
        TRANSACTION_ID("transactionId")
    }

    /**
     * Whether the text matches is decided entirely by AttendeeLink.contains.
     */
    fun contains(text: String): Boolean {
        return attendeeLink.contains(text)
    }

    companion object {

        fun from(json: JSONObject) : FundANeedDonation {
            val id = json.getSafeLong(Keys.ID)
            val attendeeLink = AttendeeLink.from(json.getSafeJsonObject(Keys.ATTENDEE))
            val amount = json.getSafeDouble(Keys.AMOUNT)
            val timestamp = json.getSafeDate(Keys.TIMESTAMP)
            val type = FundANeedDonationType.from(json.getSafeString(Keys.TYPE))
            // Only this field may come back null, and the parcel later records that as flag 0.
            val transactionId = json.getNullableLong(Keys.TRANSACTION_ID)
            return FundANeedDonation(id, attendeeLink, amount, timestamp, type, transactionId)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<FundANeedDonation> {
            override fun createFromParcel(source: Parcel): FundANeedDonation {
                val id = source.readLong()
                val attendeeLink =
                    parcelableCreator<AttendeeLink>().createFromParcel(source)
                val amount = source.readDouble()
                val timestamp = source.readSerializable() as Date
                // The parcel stores the enum name, not its JSON value, so valueOf gets back
                // exactly what writeToParcel wrote; a null string fails at the !! check.
                val type = FundANeedDonationType.valueOf(source.readString()!!)
                // Flag 0 means no long follows, and any other flag means one does; for example, a
                // transaction id of 42 is written as 1 and then 42.
                val transactionId: Long? = if (source.readInt() == 0) null else {
                    source.readLong()
                }
                return FundANeedDonation(id, attendeeLink, amount, timestamp, type, transactionId)
            }

            override fun newArray(size: Int): Array<FundANeedDonation?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        this.attendeeLink.writeToParcel(dest, flags)
        dest.writeDouble(amount)
        // The date goes in as a Serializable, which is why createFromParcel casts the result of
        // readSerializable back to Date.
        dest.writeSerializable(timestamp)
        dest.writeString(type.name)

        if (this.transactionId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(transactionId!!)
        }
    }
}
