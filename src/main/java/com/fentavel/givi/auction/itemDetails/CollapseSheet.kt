/*
 * Callable that collapses the action sheet through the given item details state's sheet state.
 */
package com.fentavel.givi.auction.itemDetails

class CollapseSheet(
    private val state: ItemDetailsState
) : () -> Unit {
    override fun invoke() {
        state.sheetState.collapseAction()
    }
}
