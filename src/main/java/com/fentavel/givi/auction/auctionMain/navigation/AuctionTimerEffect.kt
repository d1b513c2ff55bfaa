package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/** Flips the tick on each timer tick while attached, and detaches from the timer on dispose. */
private class AuctionTimerEffect(
	private val state: AuctionMainState,
	private val tick: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
	override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
		// Flipping the boolean changes state on every tick so readers recompose; the key is needed
		// to detach.
		val key = state.timer.attachToTimer { tick.value = !tick.value }

		return object : DisposableEffectResult {
			override fun dispose() {
				// Detaching here stops the timer from flipping the tick after the effect leaves.
				state.timer.detachFromTimer(key)
			}
		}
	}
}
