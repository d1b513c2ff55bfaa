/*
 * Models a chosen payment as a sealed set of Parcelable cases and turns each case into JSON for
 * two request shapes. Cases that carry data get their parceling from @Parcelize, while the Cash
 * and None singletons parcel by hand. paymentMethodType maps a case to its PaymentMethodType.
 * toJson builds the body for paying with a case, and toJsonAddPayment builds the body for saving
 * it as a payment method; some cases use different keys in the two bodies.
 */
package com.fentavel.androidcore.model.payments

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.isNotNullOrBlank
import com.fentavel.androidcore.func.extensions.removeSpaces
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

sealed class PaymentInfo : Parcelable {

    object Cash : PaymentInfo() {
        override fun describeContents() = 0

        /**
         * Writes one int, which createFromParcel reads back before returning this same singleton,
         * so reads and writes stay balanced and unparcelling keeps object identity.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Cash> {
            override fun createFromParcel(`in`: Parcel): Cash {
                `in`.readInt()
                return Cash
            }
            override fun newArray(size: Int) = arrayOfNulls<Cash>(size)
        }
    }

    @Parcelize
    data class Check(
            val checkNumber: String?
    ) : PaymentInfo()

    @Parcelize
    data class CreditCard(
            val cardNumber: String,
            val expiration: Expiration,
            val cvv: String? = null
    ) : PaymentInfo()

    @Parcelize
    data class ECheck(
            val routingNumber: String,
            val accountNumber: String
    ) : PaymentInfo()

    @Parcelize
    data class EncryptedCard(
            val encryptedString: String
    ) : PaymentInfo()

    object None : PaymentInfo() {
        override fun describeContents() = 0

        /**
         * Uses the same one-int scheme as Cash.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<None> {
            override fun createFromParcel(`in`: Parcel): None {
                `in`.readInt()
                return None
            }
            override fun newArray(size: Int) = arrayOfNulls<None>(size)
        }
    }

    @Parcelize
    data class Stored(
            val id: Long,
            val type: PaymentMethodType,
            val lastFour: String
    ) : PaymentInfo()

    /**
     * Because this when is an expression over a sealed class, it must cover every subclass, so a
     * new case will not compile until it is mapped here. A card's brand is read from its number,
     * and EncryptedCard has no readable number, so its brand is null. Stored returns the type it
     * was saved with.
     */
    val paymentMethodType: PaymentMethodType
        get() = when (this) {
            is CreditCard -> PaymentMethodType.CreditCard(
                    CreditCardType.fromCardNumber(cardNumber)
            )
            is EncryptedCard -> PaymentMethodType.CreditCard(null)
            is Stored -> type

            is ECheck -> PaymentMethodType.ECheck
            is Check -> PaymentMethodType.Check

            is Cash -> PaymentMethodType.Cash

            is None -> PaymentMethodType.None
        }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()

        when (this) {
            is CreditCard -> {
                // Spaces are stripped, so "4111 1111" is sent as "41111111"; the expiry goes out
                // as a string here but as a nested object in toJsonAddPayment.
                json.put("account", cardNumber.removeSpaces())
                json.put("expiry", expiration.getAsString())
                json.put("type", "card")
                // csc is left out both when cvv is null and when it is blank, such as "  ".
                cvv?.let {
                    if (it.isNotNullOrBlank()) {
                        json.put("csc", it)
                    }
                }
            }
            is EncryptedCard -> {
                json.put("key", encryptedString)
                json.put("type", "card")
            }
            is Stored -> {
                json.put("type", "stored")
                json.put("cardId", id)
            }

            is ECheck -> {
                json.put("account", accountNumber)
                json.put("routingNumber", routingNumber)
                json.put("type", "eCheck")
            }
            is Check -> {
                // org.json removes the key when the value is null, so a null checkNumber leaves
                // only "type" in the object.
                json.put("checkNumber", checkNumber)
                json.put("type", "check")
            }

            is Cash -> {
                json.put("type", "cash")
            }

            is None -> {
                json.put("type", "none")
            }
        }

        return json
    }

    /**
     * Differs from toJson: expiry is nested JSON from Expiration.toJson, no csc is sent, the
     * eCheck account key is accountNumber, Check and Cash set offlineType instead of type, and
     * Stored yields an empty object.
     */
    @Throws(JSONException::class)
    fun toJsonAddPayment(): JSONObject {
        val objNode = JSONObject()

        when (this) {
            is PaymentInfo.CreditCard -> {
                objNode.put("account", cardNumber.removeSpaces())
                objNode.put("expiry", expiration.toJson())
                objNode.put("type", "card")
            }
            is PaymentInfo.EncryptedCard -> {
                objNode.put("key", encryptedString)
                objNode.put("type", "card")
            }
            is PaymentInfo.ECheck -> {
                objNode.put("accountNumber", accountNumber)
                objNode.put("routingNumber", routingNumber)
                objNode.put("type", "eCheck")
            }
            is PaymentInfo.Check -> {
                objNode.put("checkNumber", checkNumber)
                objNode.put("offlineType", "check")
            }
            is PaymentInfo.Cash -> {
                objNode.put("offlineType", "cash")
            }
            is PaymentInfo.None -> {
                objNode.put("type", "none")
            }
            is PaymentInfo.Stored -> Unit
        }

        return objNode
    }
}
