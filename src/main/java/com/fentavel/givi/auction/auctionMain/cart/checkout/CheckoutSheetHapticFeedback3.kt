/*
 * Triggers a long-press haptic pulse through the supplied HapticFeedback on every call, keeping no
 * state between calls.
 */
package com.fentavel.givi.auction.auctionMain.cart.checkout

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class CheckoutSheetHapticFeedback3(
    private val feedback: HapticFeedback
) : () -> Unit {
    override fun invoke() {
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
