/*
 * Writes a DiscountType to a Parcel as a type name followed by a double, and rebuilds it from the
 * same two fields in that order.
 */
package com.fentavel.androidcore.model.discount

import android.os.Parcel
import kotlinx.parcelize.Parceler

object DiscountTypeParceler : Parceler<DiscountType> {
    override fun create(parcel: Parcel): DiscountType {
        // Every type is written as a type name followed by a value
        val type = parcel.readString()
        // Must be read after the string, matching the order in which write puts them.
        val value = parcel.readDouble()
        // A null or unknown name falls back to Off, whatever value was read.
        return when (type) {
            "percentage" -> DiscountType.Percentage(value)
            "amount" -> DiscountType.Amount(value)
            else -> DiscountType.Off
        }
    }

    override fun DiscountType.write(parcel: Parcel, flags: Int) {
        when (this) {
            is DiscountType.Off -> {
                // Off still writes a placeholder value, because create always reads a double after
                // the name.
                parcel.writeString("off")
                parcel.writeDouble(0.0)
            }
            is DiscountType.Percentage -> {
                parcel.writeString("percentage")
                parcel.writeDouble(this.value)
            }
            is DiscountType.Amount -> {
                parcel.writeString("amount")
                parcel.writeDouble(this.value)
            }
        }
    }
}
