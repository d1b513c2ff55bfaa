package com.fentavel.givi.auction.auctionPreview.state

/**
 * An enum to help us keep track of which screen the user is currently navigating to.
 */
enum class AuctionPreviewScreen {
    /**
     * Entry names double as navigation routes, so renaming one changes its route.
     */
    ItemList,
    ItemDetails;

    enum class BottomSheet {
        Notifications,
        Filter,
        NeedTicket
    }
}
