// Stand-in for Stripe's card scanner (com.stripe.android.stripecardscan.cardscan.CardScanSheet).
// Scanning needs a camera, which these machines lack: present() answers that the scan was canceled.
package com.stripe.android.stripecardscan.cardscan

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry

class CardScanSheet private constructor(private val callback: CardScanResultCallback) {

    fun interface CardScanResultCallback {
        fun onCardScanSheetResult(cardScanSheetResult: CardScanSheetResult)
    }

    fun present() {
        callback.onCardScanSheetResult(CardScanSheetResult.Canceled)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            from: ComponentActivity,
            stripePublishableKey: String,
            cardScanSheetResultCallback: CardScanResultCallback,
            registry: ActivityResultRegistry = from.activityResultRegistry,
        ): CardScanSheet = CardScanSheet(cardScanSheetResultCallback)
    }
}
