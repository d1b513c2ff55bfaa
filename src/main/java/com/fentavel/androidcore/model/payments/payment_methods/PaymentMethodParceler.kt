package com.fentavel.androidcore.model.payments.payment_methods

import android.os.Parcel

import kotlinx.parcelize.Parceler

import org.json.JSONObject

/**
 * Custom Parceler for a [PaymentMethod] model, which writes the model to the parcel as its JSON string
 */
object PaymentMethodParceler: Parceler<PaymentMethod?> {
    /**
     * A missing string falls back to "[]" and unparsable text, including the "null" written for a
     * null method, falls back to an empty object, so both read back as null.
     */
    override fun create(parcel: Parcel): PaymentMethod? {
        val data = parcel.readString()
        val json = try {
            JSONObject(data ?: "[]")
        } catch (exception: Exception) {
            null
        } ?: JSONObject()
        return PaymentMethod.from(json)
    }

    override fun PaymentMethod?.write(parcel: Parcel, flags: Int) {
        // For a null method this writes the text "null", which create() maps back to null.
        parcel.writeString(this?.toJson().toString())
    }
}
