/*
 * Performs one long-press haptic feedback pulse on the given HapticFeedback instance.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private fun SwipeButtonModeChangeHaptic3(haptic: HapticFeedback) {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
}
