/*
 * Launches the same activity as the account contract but also sets the "noAccount" extra to true,
 * then reads the "registrationPayment" extra on success.
 */
package com.fentavel.givi.auction.paymentMethod

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult

class PaymentMethodListNoAccountContract : ActivityResultContract<PaymentMethodListNoAccountInput, PaymentMethodResult?>() {

    override fun createIntent(context: Context, input: PaymentMethodListNoAccountInput): Intent {
        return Intent(context, NewPaymentMethodListActivity::class.java).apply {
            putExtra("noAccount", true)
            putExtra("input", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentMethodResult? {
        // A non-OK code or a missing intent returns null instead of a result.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        return intent.getParcelableExtra("registrationPayment")
    }
}
