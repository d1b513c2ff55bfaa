package com.fentavel.givi.auction.auctionMain.navigation

import androidx.compose.runtime.MutableState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionAreaState

/**
 * Copies the picker value from the action area state into the local picker state.
 *
 * @param pickerValue Mutable state holding the current picker value.
 * @param areaState State container for the action sheet area.
 */
internal class PickerValueSync(
    private val pickerValue: MutableState<Double>,
    private val areaState: ActionAreaState
) {
    /**
     * Nothing here suspends. The copy is one-way: edits to pickerValue never reach areaState.
     */
    suspend operator fun invoke() {
        pickerValue.value = areaState.pickerValue
    }
}
