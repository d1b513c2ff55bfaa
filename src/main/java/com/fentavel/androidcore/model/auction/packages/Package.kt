/*
 * Describes a purchasable package and how it moves between JSON, pricing and Android Parcels. The
 * companion's from builds a Package from a JSON object, and default supplies a fixed sample.
 * Pricing methods combine the optional quantity discount and early-bird discount, using the
 * current time for the latter. writeToParcel and Creator.createFromParcel must read and write
 * fields in exactly the same order, and each nullable field is preceded by a 0/1 presence flag.
 * Filter matching and merging compare packages by id alone.
 */
package com.fentavel.androidcore.model.auction.packages

import android.os.Parcel
import android.os.Parcelable

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableInt
import com.fentavel.androidcore.func.extensions.getNullableJsonArray
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.model.availability.Availability
import com.fentavel.androidcore.model.discount.QuantityDiscountDetails
import com.fentavel.androidcore.model.early_bird.EarlyBirdDiscountDetails
import com.fentavel.androidcore.model.privacy.Privacy
import com.fentavel.androidcore.model.refine_options.FilterOption
import com.fentavel.androidcore.model.status.Status

import java.util.Date

import org.json.JSONObject
import kotlinx.parcelize.parcelableCreator

/**
 * Because canMergeWith and matches look only at id, two packages with the same id but different
 * prices or names still match and merge.
 */
data class Package (
    val id: Long,
    val name: String,
    val description: String,
    val weight: Int,
    val messaging: Messaging,
    val earlyBirdDiscountDetails: EarlyBirdDiscountDetails?,
    val price: Double,
    val directCost: Double,
    val numberOfAttendees: Int,
    val availability: Availability,
    val purchaseLimit: Int?,
    val status: Status,
    val privacyState: Privacy,
    val quantityDiscountDetails: QuantityDiscountDetails?,
    val preselectedQuantity: Int?
) : FilterOption, Mergeable, Parcelable {

  //region Functions
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Package> = Creator()

        /**
         * Optional parts (quantity discount, early bird, purchase limit, preselected quantity) go
         * through the getNullable helpers and stay null when absent. Every other field goes
         * through the getSafe helpers.
         */
        fun from(json: JSONObject): Package {

            val id = json.getSafeLong(Keys.ID)
            val name = json.getSafeString(Keys.NAME)
            val description = json.getSafeString(Keys.DESCRIPTION)
            val price = json.getSafeDouble(Keys.PRICE)
            val directCost = json.getSafeDouble(Keys.DIRECT_COST)
            val numberOfAttendees = json.getSafeInt(Keys.NUMBER_OF_ATTENDEES)
            val status = Status.from(json.getSafeInt(Keys.STATUS))
            val privacy = Privacy.from(json.getSafeInt(Keys.PRIVACY_STATE))

            // Quantity discount details are parsed only when the array comes back non-null.
            // Otherwise the package has no quantity discount.
            val quantityDiscountArray = json.getNullableJsonArray(Keys.QUANTITY_DISCOUNT)
            val quantityDiscountDetails = quantityDiscountArray?.let{ QuantityDiscountDetails.from(it) }

            val weight = json.getSafeInt(Keys.WEIGHT)
            // soldOut is read from inside the nested messaging object, not from the top level of
            // the package JSON.
            val messaging = Messaging(json.getSafeJsonObject(Keys.MESSAGING).getSafeString(Keys.MESSAGING_SOLD_OUT))

            val earlyBirdDiscountJson = json.getNullableJsonObject(Keys.EARLY_BIRD_DISCOUNT)
            val earlyBirdDiscountDetails = earlyBirdDiscountJson?.let{ EarlyBirdDiscountDetails.from(it) }

            // Availability is derived from the single quantityAvailable count. Only its Available
            // case carries a quantity used below.
            val availabilityQuantity = json.getSafeInt(Keys.QUANTITY_AVAILABLE)
            val availability = Availability.from(availabilityQuantity)

            val purchaseLimit = json.getNullableInt(Keys.PURCHASE_LIMIT)
            // The preselected quantity is capped at the available quantity. For example, 5
            // requested with 3 available yields 3. Any non-Available availability discards it to
            // null.
            val preselectedQuantity = json.getNullableInt(Keys.PRESELECTED_QUANTITY)?.let {
                if (availability is Availability.Available) {
                    it.coerceAtMost(availability.quantity)
                }
                else {
                    null
                }
            }


            // Arguments are positional, so their order must match the constructor's parameter
            // order.
            return Package(
                id,
                name,
                description,
                weight,
                messaging,
                earlyBirdDiscountDetails,
                price,
                directCost,
                numberOfAttendees,
                availability,
                purchaseLimit,
                status,
                privacy,
                quantityDiscountDetails,
                preselectedQuantity
            )
        }

        /**
         * The sample has 10 units available, a purchase limit of 10 and no discounts.
         */
        fun default() = Package(
            id = 1,
            name = "Package 1",
            description = "Short Descriptiong but not really it's actually a long one with more than a hundge and even more text that should cause the thing to do the thing",
            weight = 1,
            messaging = Messaging(""),
            earlyBirdDiscountDetails = null,
            price = 10.0,
            directCost = 0.0,
            numberOfAttendees = 1,
            availability = Availability.from(10),
            purchaseLimit = 10,
            status = Status.ACTIVE,
            privacyState = Privacy.PUBLIC,
            quantityDiscountDetails = null,
            preselectedQuantity = null
        )
    }

    /**
     * Starts from the quantity-discount price for this quantity, or the base price if there are no
     * quantity discount details. It then subtracts the early-bird amount computed on that starting
     * price for now. For example, price 10.0, no quantity discount and an early-bird amount of 2.0
     * give 8.0.
     */
    fun getDiscountedPrice(quantity:Int):Double {
        val beginningPrice = quantityDiscountDetails?.priceForQuantity(quantity) ?: price

        return beginningPrice - (earlyBirdDiscountDetails?.calculateDiscount(beginningPrice, Date()) ?: 0.0)
    }

    /**
     * Checked against the current time, so repeated calls can return different results.
     */
    fun hasEarlyBirdDiscount() = earlyBirdDiscountDetails?.hasDiscount(Date()) ?: false
    fun hasQuantityDiscount(quantity:Int) = quantityDiscountDetails?.hasDiscount(quantity) ?: false

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in Creator.createFromParcel. Adding, removing or
     * reordering a field in only one of them corrupts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(weight)
        messaging.writeToParcel(parcel, flags)
        // A 0 flag marks absent early-bird details. A 1 flag is followed by their own parcel data.
        if(earlyBirdDiscountDetails == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            earlyBirdDiscountDetails.writeToParcel(parcel, flags)
        }
        parcel.writeDouble(price)
        parcel.writeDouble(directCost)
        parcel.writeInt(numberOfAttendees)
        // Written with its class so that readParcelable can restore the right Availability case.
        parcel.writeParcelable(availability, flags)

        if(purchaseLimit == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(purchaseLimit)
        }

        // Enums are stored by constant name and restored with valueOf, so renaming a constant
        // breaks reading parcels that still hold the old name.
        parcel.writeString(status.name)
        parcel.writeString(privacyState.name)

        if(quantityDiscountDetails == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            quantityDiscountDetails.writeToParcel(parcel, flags)
        }

        // As with purchaseLimit, a 0/1 flag lets the reader tell null apart from a stored integer.
        if(preselectedQuantity == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(preselectedQuantity)
        }
    }

    /**
     * The package name is the text shown for this option in filters.
     */
    override fun displayText() = name

    /**
     * Only another Package with the same id can be merged. Any other Mergeable returns false.
     */
    override fun canMergeWith(other: Mergeable) = when(other) {
        is Package -> id == other.id
        else -> false
    }

    /**
     * Filter matching follows the same id-only rule as merging.
     */
    override fun matches(other: FilterOption): Boolean = when(other) {
        is Package -> id == other.id
        else -> false
    }

    //endregion

    //region Enums
    private enum class Keys(override val value:String): JsonKey {
        /**
         * Each value is the JSON field name that from reads.
         */
        ID("id"),
        NAME("name"),
        DESCRIPTION("description"),
        PRICE("price"),
        DIRECT_COST("directCost"),
        NUMBER_OF_ATTENDEES("numberOfAttendees"),
        QUANTITY_AVAILABLE("quantityAvailable"),
        STATUS("status"),
        PRIVACY_STATE("privacyState"),
        QUANTITY_DISCOUNT("quantityDiscountDetails"),
        WEIGHT("weight"),
        MESSAGING("messaging"),
        /**
         * This key is looked up inside the messaging object, not on the package JSON.
         */
        MESSAGING_SOLD_OUT("soldOut"),
        EARLY_BIRD_DISCOUNT("earlyBirdDiscountDetails"),

        PURCHASE_LIMIT("purchaseLimit"),
        PRESELECTED_QUANTITY("preselectedQuantity")
    }
    //endregion

    //region Sub Classes
    data class Messaging(val soldOut: String): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The single soldOut string is the whole parcel form of Messaging.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(soldOut)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Messaging> = Creator()
        }

        /**
         * Reads back the one string that writeToParcel wrote. The !! assumes it was written as
         * non-null.
         */
        class Creator : Parcelable.Creator<Messaging> {
            override fun createFromParcel(parcel: Parcel): Messaging {
                return Messaging(
                    parcel.readString()!!
                )
            }

            /**
             * Array-of-nulls factory required by the Parcelable.Creator contract.
             */
            override fun newArray(size: Int): Array<Messaging?> {
                return arrayOfNulls(size)
            }
        }
    }
    //endregion

    class Creator: Parcelable.Creator<Package> {
        /**
         * Kotlin evaluates these arguments left to right, so each read consumes the parcel in the
         * same sequence writeToParcel used.
         */
        override fun createFromParcel(parcel: Parcel): Package = Package(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            Messaging.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) {
                // A 0 flag means the early-bird details were null when written.
                null
            }
            else {
                // Early-bird data follows directly after the 1 flag.
                EarlyBirdDiscountDetails.CREATOR.createFromParcel(parcel)
            },
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readParcelable<Availability>(Package::class.java.classLoader)!!,
            if(parcel.readInt() == 0) {
                null
            }
            else {
                // The stored purchase limit follows its 1 flag.
                parcel.readInt()
            },
            Status.valueOf(parcel.readString()!!),
            Privacy.valueOf(parcel.readString()!!),
            if(parcel.readInt() == 0) {
                null
            }
            else {
                // The creator comes from kotlinx.parcelize rather than a hand-written CREATOR
                // field.
                parcelableCreator<QuantityDiscountDetails>().createFromParcel(parcel)
            },
            if(parcel.readInt() == 0) {
                null
            }
            else {
                // The preselected quantity is the last value in the parcel.
                parcel.readInt()
            }
        )

        /**
         * Array factory used when the framework unparcels arrays of packages.
         */
        override fun newArray(size: Int): Array<Package?> {
            return arrayOfNulls(size)
        }
    }
}
