/*
 * Two outcomes that the haptic helpers turn into device feedback.
 */
package com.fentavel.givi.auction.ui.components

enum class HapticFeedbackType {
	SUCCESS, ERROR
}
