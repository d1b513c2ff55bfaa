/*
 * Writes a tag int before the variant's own parcelable form, so create knows which class and class
 * loader to use when reading it back.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcel
import kotlinx.parcelize.Parceler

// A type tag precedes the parcelable: 0 = NoGoal, 1 = Quantity, 2 = Amount
object FundANeedGoalParceler : Parceler<FundANeedGoal> {

    /**
     * An unknown tag, or a parcelable that reads back as null, yields NoGoal with zero donated
     * instead of throwing; for an unknown tag, nothing beyond the tag is read.
     */
    override fun create(parcel: Parcel): FundANeedGoal {
        return when (parcel.readInt()) {
            0 -> parcel.readParcelable<FundANeedGoal.NoGoal>(FundANeedGoal.NoGoal::class.java.classLoader)
                ?: FundANeedGoal.NoGoal()
            1 -> parcel.readParcelable<FundANeedGoal.Quantity>(FundANeedGoal.Quantity::class.java.classLoader)
                ?: FundANeedGoal.NoGoal()
            2 -> parcel.readParcelable<FundANeedGoal.Amount>(FundANeedGoal.Amount::class.java.classLoader)
                ?: FundANeedGoal.NoGoal()
            else -> FundANeedGoal.NoGoal()
        }
    }

    /**
     * The tags written here must match the branches in create, because a mismatch would read the
     * data back as the wrong variant.
     */
    override fun FundANeedGoal.write(parcel: Parcel, flags: Int) {
        when (this) {
            is FundANeedGoal.NoGoal -> {
                parcel.writeInt(0)
                parcel.writeParcelable(this, 0)
            }
            is FundANeedGoal.Quantity -> {
                parcel.writeInt(1)
                parcel.writeParcelable(this, 0)
            }
            is FundANeedGoal.Amount -> {
                parcel.writeInt(2)
                parcel.writeParcelable(this, 0)
            }
        }
    }
}
