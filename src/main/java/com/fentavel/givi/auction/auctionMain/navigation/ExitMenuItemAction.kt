package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.menu.MenuAction

/**
 * Action to be performed when the Exit menu item is clicked.
 * Passes [MenuAction.EXIT] to the [onMenuItemClicked] lambda.
 * @param onMenuItemClicked Lambda to be invoked with the selected [MenuAction].
 */
internal class ExitMenuItemAction (
    private val onMenuItemClicked : (MenuAction) -> Unit,
) : () -> Unit {
    /**
     * Always reports MenuAction.EXIT; what exiting means is left to the callback, this class only
     * forwards it.
     */
    override fun invoke() {
        onMenuItemClicked(
            MenuAction.EXIT
        )
    }
}
