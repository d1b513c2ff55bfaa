package com.fentavel.givi.auction.ui.components

// Default no-op swipe action.
private fun SwipeButtonAction4() {
}
