package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.menu.MenuAction
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainScreen
import com.fentavel.givi.auction.auctionMain.navigation.state.AuctionMainState

/**
 * Handles menu actions within the [AuctionMainNavHost].
 * The FAQ action opens the FAQ bottom sheet; every other action is
 * delegated to the provided [onMenuItemClicked] callback.
 *
 * @param state The centralized state for the [AuctionMainNavHost],
 * which holds the modal bottom sheet state.
 * @param onMenuItemClicked The original callback to be invoked for the other menu actions.
 */
internal class MenuActionHandler (
    private val state: AuctionMainState,
    private val onMenuItemClicked: (MenuAction) -> Unit,
) : (MenuAction) -> Unit {
    /**
     * FAQ is handled here and never reaches onMenuItemClicked; every other action, EXIT included,
     * is forwarded unchanged. Another locally handled action needs its own branch before else.
     */
    override fun invoke(it: MenuAction) {
        when (it) {
            MenuAction.FAQ -> state.openBottomSheet(AuctionMainScreen.BottomSheet.Faq)
            else -> onMenuItemClicked(it)
        }
    }
}
