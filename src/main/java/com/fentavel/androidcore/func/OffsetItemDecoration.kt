/*
 * Sets each list item's trailing gap in getItemOffsets, which RecyclerView calls for each child
 * during layout. Only the right or bottom edge gets space, so the first item sits flush with the
 * list's start.
 */
package com.fentavel.androidcore.func

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Decorator that adds offset between the items of a list
 *
 * @param orientation HORIZONTAL (0) puts the offset to the right of each item, VERTICAL (1) below it
 * @param offset The pixel size of the offset; the last item gets none
 */
class OffsetItemDecoration(
    private val orientation: Int,
    private val offset: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With offset 8 and 3 items, positions 0 and 1 get 8 px and position 2 gets 0. An
        // orientation other than 0 or 1 leaves outRect as RecyclerView passed it.
        val last = parent.getChildAdapterPosition(view) == state.itemCount - 1
        val size = if (last) 0 else offset
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, size, 0)
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size)
        }
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
