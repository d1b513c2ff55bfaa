package com.fentavel.givi.auction.auctionMain.navigation

import com.fentavel.givi.auction.auctionMain.menu.MenuAction

/**
 * A no-operation menu action handler that ignores every menu action.
 */
internal object NoOpMenuActionHandler : (MenuAction) -> Unit {
    /**
     * Every MenuAction, EXIT and FAQ included, is dropped without effect.
     */
    override fun invoke(action: MenuAction) { /* No-op */
    }
}
