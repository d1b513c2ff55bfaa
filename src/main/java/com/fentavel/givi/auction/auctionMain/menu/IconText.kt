/*
 * Pairs an Int icon value with a title string.
 */
package com.fentavel.givi.auction.auctionMain.menu

data class IconText(val icon: Int, val title: String)
