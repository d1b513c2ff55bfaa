/*
 * Effect body passed to LaunchedEffect by the cart destination; when launched, it records Cart as
 * the current screen in AuctionMainState.
 */
package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState
import kotlinx.coroutines.CoroutineScope

internal class SetCartScreenEffect(
    private val state: AuctionMainState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        state.updateCurrentScreen(AuctionMainScreen.Cart)
    }
}
