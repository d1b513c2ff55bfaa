// Stand-in for Stripe's card scan result (com.stripe.android.stripecardscan.cardscan.CardScanSheetResult).
package com.stripe.android.stripecardscan.cardscan

sealed interface CardScanSheetResult {
    data class Completed(val scannedCard: ScannedCard) : CardScanSheetResult

    /**
     * Canceled carries no reason in this stub, unlike Stripe's, whose Canceled holds a
     * CancellationReason.
     */
    object Canceled : CardScanSheetResult

    data class Failed(val error: Throwable) : CardScanSheetResult
}

data class ScannedCard(val pan: String)
