package com.fentavel.givi.auction.auctionMain.utility

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.model.category.AuctionCategory

/**
 * A state object that encloses the [SharedTimer] being used to update its wrapped text. It also holds a reference to the [AuctionCategory]
 * The displayed time relies on the state's category's [AuctionCategory.timerState]
 *
 * @property timer the [SharedTimer] being used to update the text, it correlates to the displayed time
 * @property category the category that represents the time this composable is referencing (the start or end time)
 */
class CountdownTimerState(val timer: SharedTimer, val category: AuctionCategory) {
    /**
     * Starts as an empty AnnotatedString so text can be read before the first update.
     */
    private val textState = mutableStateOf(
        AnnotatedString.Builder().toAnnotatedString()
    )

    /**
     * Backed by mutableStateOf, so composables reading text recompose when updateText runs.
     */
    val text
        get() = textState.value

    private fun setText(string: AnnotatedString) {
        textState.value = string
    }

    /**
     * Applies an [AnnotatedString] to the text state
     * @param text annotated text
     */
    fun updateText(text: AnnotatedString) {
        setText(text)
    }
}
