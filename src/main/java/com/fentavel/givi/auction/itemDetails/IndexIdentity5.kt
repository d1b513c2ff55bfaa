/*
 * Index key function that returns its argument unchanged, so each index maps to itself.
 */
package com.fentavel.givi.auction.itemDetails

object IndexIdentity5 : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
