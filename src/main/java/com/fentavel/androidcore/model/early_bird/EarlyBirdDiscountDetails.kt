/*
 * Holds an early bird discount rule, made of a DiscountType and an optional cutoff date, and
 * computes the discount a pledge gets on a given date. Instances come from JSON through from, or
 * through none when there is no discount. They cross Android components as Parcelables, so
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.fentavel.androidcore.model.early_bird

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDate
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.qgivRound
import com.fentavel.androidcore.model.discount.DiscountType
import org.json.JSONObject
import java.util.Date

/**
 * Details related to early bird discounts.
 */
data class EarlyBirdDiscountDetails(
    val type: DiscountType,
    val cutoffDate: Date?
) : Parcelable {
    /**
     * Calculate the discount due a pledge [amount] on the given [date].
     *
     * @return [Double] resulting discount value (discount amount, not the total after the discount has been applied)
     */
    fun calculateDiscount(amount: Double, date: Date): Double = when {
        // Date.after is strict, so a pledge dated exactly at the cutoff still gets the discount. A
        // null cutoff turns the discount off.
        this.cutoffDate == null || date.after(this.cutoffDate) -> 0.0 // No cutoff date, or cutoff has passed
        type is DiscountType.Off -> 0.0 // No discount
        // The value is a percent: an amount of 200 with a value of 15 gives 200 * 15 * 0.01 = 30.0
        // before qgivRound.
        type is DiscountType.Percentage -> (amount * type.value * 0.01).qgivRound()
        // A fixed discount that does not depend on amount.
        type is DiscountType.Amount -> type.value
        else -> error("Not possible using build in enum DiscountType")
    }

    fun hasDiscount(date: Date): Boolean {
        // False when cutoffDate is null or is not strictly later than date.
        return this.cutoffDate?.after(date) == true
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order matters: createFromParcel reads the type first and the date second.
        parcel.writeParcelable(this.type, flags)
        parcel.writeSerializable(this.cutoffDate)
    }

    companion object {
        private enum class Keys(override val value: String) : JsonKey {
            DISCOUNT("discount"),
            CUTOFF_DATE("cutOffDate")
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EarlyBirdDiscountDetails> = object : Parcelable.Creator<EarlyBirdDiscountDetails> {
            override fun createFromParcel(parcel: Parcel): EarlyBirdDiscountDetails {
                // The !! throws if the parcel holds no type.
                return EarlyBirdDiscountDetails(
                    type = parcel.readParcelable(EarlyBirdDiscountDetails::class.java.classLoader)!!,
                    cutoffDate = parcel.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<EarlyBirdDiscountDetails?> = arrayOfNulls(size)
        }

        /**
         * @return [EarlyBirdDiscountDetails] that represents the absence of any discount.
         */
        fun none(): EarlyBirdDiscountDetails = EarlyBirdDiscountDetails(DiscountType.Off, null)

        fun from(json: JSONObject): EarlyBirdDiscountDetails {
            val jsonDiscount = json.getSafeJsonObject(Keys.DISCOUNT)
            val discountType = DiscountType.from(jsonDiscount)
            // cutOffDate may come back null, which makes calculateDiscount return 0.0.
            val cutOffDate = json.getNullableDate(Keys.CUTOFF_DATE)

            return EarlyBirdDiscountDetails(discountType, cutOffDate)
        }
    }
}
