/*
 * Wraps a modal bottom sheet state and a coroutine scope so that non-suspending callers can open
 * or close the sheet and choose which sheet kind it shows.
 */
package com.fentavel.givi.activity.search.state

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EventDetailsState(
    val bottomSheetState: ModalBottomSheetState,
    val coroutineScope: CoroutineScope,
) {
    var bottomSheet by mutableStateOf(EventDetailsSheet.ENTER_AUCTION)
        private set

    val bottomSheetVisible: Boolean
        get() = bottomSheetState.isVisible

    fun showBottomSheet(sheet: EventDetailsSheet) {
        // The kind is set before show is launched, so the sheet opens with the new content.
        bottomSheet = sheet
        coroutineScope.launch { bottomSheetState.show() }
    }

    fun hideBottomSheet() {
        coroutineScope.launch { bottomSheetState.hide() }
    }
}
