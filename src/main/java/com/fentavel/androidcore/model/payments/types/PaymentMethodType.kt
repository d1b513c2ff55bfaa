/*
 * Models how a payment is made as a sealed hierarchy: a CreditCard data class with an optional
 * card type, plus single-instance objects for e-check, check, cash and none. The companion's from
 * functions build values from a JSON object or a plain token. toJson writes them back through the
 * presentableString extension, and hand-written Parcelable code passes them between Android
 * components. A token that is neither a known non-card method nor a recognized card type falls
 * back to Cash.
 */
package com.fentavel.androidcore.model.payments.types

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.getSafeString
import org.json.JSONObject

sealed class PaymentMethodType : Parcelable {

    companion object {
        /**
         * Matches the display spellings that toJson writes ("E-Check", "Check", "Cash", "None"),
         * so those four round-trip. Any other value is tried as a card type, and a null or UNKNOWN
         * result becomes Cash rather than a card with no type.
         */
        fun from(json: JSONObject): PaymentMethodType {
            return when (val type = json.getSafeString(Keys.TYPE.value)) {
                "E-Check" -> ECheck
                "Check" -> Check
                "Cash" -> Cash
                "None" -> None
                else -> with (CreditCard(CreditCardType.fromType(type))) {
                    when {
                        this.type == null -> Cash
                        this.type == CreditCardType.UNKNOWN -> Cash
                        else -> this
                    }
                }
            }
        }

        /**
         * Takes lowercase tokens such as "cash" or "eCheck" instead of the JSON spellings; the
         * card fallback works as in the JSON overload.
         */
        fun from(type: String): PaymentMethodType {
            return when (type) {
                "eCheck" -> ECheck
                "check" -> Check
                "cash" -> Cash
                "none" -> None
                else -> with (CreditCard(CreditCardType.fromType(type))) {
                    when {
                        this.type == null -> Cash
                        this.type == CreditCardType.UNKNOWN -> Cash
                        else -> this
                    }
                }
            }
        }

        /**
         * Holds the four named card brands and the three non-card methods; None and a CreditCard
         * with no type are left out.
         */
        val allCases: List<PaymentMethodType> = listOf(
            CreditCard(CreditCardType.VISA), CreditCard(CreditCardType.MASTERCARD),
            CreditCard(CreditCardType.AMEX), CreditCard(CreditCardType.DISCOVER),
            ECheck, Check, Cash
        )
    }

    data class CreditCard(val type: CreditCardType? = null) : PaymentMethodType() {
        override fun describeContents(): Int = 0

        /**
         * Writes a presence flag first: 1 followed by the enum name, or a lone 0 when type is
         * null. createFromParcel must read the values in this same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (type != null) {
                dest.writeInt(1)
                dest.writeString(type.name)
            } else {
                dest.writeInt(0)
            }
        }

        companion object CREATOR : Parcelable.Creator<CreditCard> {
            override fun createFromParcel(parcel: Parcel): CreditCard {
                // For a flag of 1 the name is read back and resolved with valueOf, so the written
                // name must match an existing enum constant.
                val parceledType = if (parcel.readInt() == 0) null else CreditCardType.valueOf(parcel.readString()!!)
                return CreditCard(parceledType)
            }

            override fun newArray(size: Int): Array<CreditCard?> = arrayOfNulls(size)
        }
    }

    object ECheck : PaymentMethodType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This parcel is guaranteed to contain a non-zero integer.
            dest!!.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ECheck> = object : Parcelable.Creator<ECheck> {
            override fun createFromParcel(parcel: Parcel): ECheck {
                // Reads and discards the placeholder int so the parcel position stays in step with
                // writeToParcel. It returns the single instance so identity comparisons still hold
                // after unparceling.
                parcel.readInt()
                return ECheck
            }
            override fun newArray(size: Int): Array<ECheck?> = arrayOfNulls(size)
        }
    }

    object Check : PaymentMethodType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This parcel is guaranteed to contain a non-zero integer.
            dest!!.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Check> = object : Parcelable.Creator<Check> {
            override fun createFromParcel(parcel: Parcel): Check {
                // As with ECheck, this consumes the placeholder int and returns the one Check
                // instance.
                parcel.readInt()
                return Check
            }
            override fun newArray(size: Int): Array<Check?> = arrayOfNulls(size)
        }
    }

    object Cash : PaymentMethodType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This parcel is guaranteed to contain a non-zero integer.
            dest!!.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Cash> = object : Parcelable.Creator<Cash> {
            override fun createFromParcel(parcel: Parcel): Cash {
                // Consumes the placeholder int and returns the one Cash instance.
                parcel.readInt()
                return Cash
            }
            override fun newArray(size: Int): Array<Cash?> = arrayOfNulls(size)
        }
    }

    object None : PaymentMethodType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This parcel is guaranteed to contain a non-zero integer.
            dest!!.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<None> = object : Parcelable.Creator<None> {
            override fun createFromParcel(parcel: Parcel): None {
                // Consumes the placeholder int and returns the one None instance.
                parcel.readInt()
                return None
            }
            override fun newArray(size: Int): Array<None?> = arrayOfNulls(size)
        }
    }

    /**
     * Holds the JSON key names; only "type" exists, and both from(json) and toJson use it.
     */
    private enum class Keys(val value: String) {
        TYPE("type")
    }

    /**
     * Stores presentableString under "type". For a card that is the card type's value, or "Credit
     * Card" when the type is null.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(Keys.TYPE.value, presentableString)
        return json
    }
}
