package com.fentavel.givi.auction.ui.components

import android.os.Build
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView

/**
 * Triggers haptic feedback based on `type`.
 *
 * There is a slight difference between SDK 30 and earlier.
 */
@Composable
fun PerformHapticFeedback(type: HapticFeedbackType) {
	// Runs during composition, so feedback fires each time this is composed.
	LocalView.current.run {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			when (type) {
				HapticFeedbackType.SUCCESS ->
					performHapticFeedback(16)
				HapticFeedbackType.ERROR ->
					performHapticFeedback(17)
			}
		} else {
			when (type) {
				HapticFeedbackType.SUCCESS ->
					performHapticFeedback(3)
				HapticFeedbackType.ERROR ->
					performHapticFeedback(0)
			}
		}
	}
}

/**
 * Triggers haptic feedback based on `type`.
 *
 * There is a slight difference between SDK 30 and earlier.
 */
fun View.performHapticFeedback(type: HapticFeedbackType) {
	// Keep this mapping in sync with PerformHapticFeedback. The Int argument resolves to View's
	// own method, not this extension, so nothing recurses.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
		when (type) {
			HapticFeedbackType.SUCCESS ->
				performHapticFeedback(16)
			HapticFeedbackType.ERROR ->
				performHapticFeedback(17)
		}
	} else {
		when (type) {
			HapticFeedbackType.SUCCESS ->
				performHapticFeedback(3)
			HapticFeedbackType.ERROR ->
				performHapticFeedback(0)
		}
	}
}
