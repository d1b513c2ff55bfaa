package com.fentavel.androidcore.func

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Decorator that adds offset to grid items
 *
 * @param spanCount The number of columns or rows in the grid
 * @param orientation The spanCount is number of columns (VERTICAL) or rows (HORIZONTAL)
 * @param offset The pixel size of the offset to apply to the right and bottom of each item
 */
class GridOffsetDecoration(
    private val spanCount: Int,
    private val orientation: Int,
    private val offset: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The position is made 1-based so that p mod spanCount == 0 marks the last item in each
        // span. With spanCount 3, adapter positions 0, 1 and 2 give 1, 2 and 3, and only the third
        // gets no trailing offset.
        val p: Int = parent.getChildAdapterPosition(view).plus(1)
        // Any orientation other than VERTICAL or HORIZONTAL leaves outRect unchanged.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, if (p.mod(spanCount) == 0) 0 else offset, offset)
        } else if (orientation == HORIZONTAL) {
            outRect.set(0, 0, offset, if (p.mod(spanCount) == 0) 0 else offset)
        }
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
