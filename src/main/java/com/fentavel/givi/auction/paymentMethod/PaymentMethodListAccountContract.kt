/*
 * Launches NewPaymentMethodListActivity with the input under the "input" extra and maps its result
 * back to a PaymentMethodResult.
 */
package com.fentavel.givi.auction.paymentMethod

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult

class PaymentMethodListAccountContract : ActivityResultContract<PaymentMethodListHasAccountInput, PaymentMethodResult?>() {

    override fun createIntent(context: Context, input: PaymentMethodListHasAccountInput): Intent {
        return Intent(context, NewPaymentMethodListActivity::class.java).apply {
            putExtra("input", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentMethodResult? {
        // A non-OK result code or a missing intent yields null, so callers receive cancellation as
        // null.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        return intent.getParcelableExtra("registrationPayment")
    }
}
