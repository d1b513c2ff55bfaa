/*
 * Bridges the activity result API to NewPaymentMethodActivity: createIntent packs the input under
 * the "input" extra, and parseResult reads the result back from the "paymentMethodResponse" extra.
 */
package com.fentavel.givi.auction.paymentMethod

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult

/**
 * Activity Result contract for opening [NewPaymentMethodActivity] with
 * [NewPaymentMethodInput] and receiving a completed
 * [PaymentMethodResult] later.
 */
class NewPaymentMethodContract :
    ActivityResultContract<NewPaymentMethodInput, PaymentMethodResult?>() {

    override fun createIntent(context: Context, input: NewPaymentMethodInput): Intent {
        return Intent(context, NewPaymentMethodActivity::class.java).apply {
            putExtra("input", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentMethodResult? {
        // A cancelled or failed result, or RESULT_OK with no intent, yields null instead of a
        // result.
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // Also yields null when the extra is absent.
            intent.getParcelableExtra("paymentMethodResponse")
        } else {
            null
        }
    }
}
