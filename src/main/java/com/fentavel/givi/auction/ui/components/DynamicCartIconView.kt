/*
 * Bridges view-based layouts to the composable DynamicCart: setItemCount and setChecked write
 * Compose state, and each change recomposes Content with the new values.
 */
package com.fentavel.givi.auction.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

class DynamicCartIconView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AbstractComposeView(context, attributeSet, defStyleAttr) {

    @Composable
    override fun Content() {
        DynamicCart(items, cartSelected)
    }

    /**
     * Starts at 0 and is passed on without any check, so a negative count reaches DynamicCart as
     * given.
     */
    private var items by mutableStateOf(0)
    // Not named selected: its setter would clash with View.setSelected.
    private var cartSelected by mutableStateOf(false)

    fun setItemCount(count: Int) {
        this.items = count
    }

    fun setChecked(selected: Boolean) {
        this.cartSelected = selected
    }
}
