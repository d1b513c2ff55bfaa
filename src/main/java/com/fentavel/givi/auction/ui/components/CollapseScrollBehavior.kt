package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Class handles nested scroll logic to keep an collapsible header that also
 * keeps children in sync.
 */
class CollapseScrollBehavior {

    /**
     * offsetLimit starts at -Float.MAX_VALUE, so the header can collapse without bound until a
     * real limit is assigned. offset stays between offsetLimit and 0, where 0 is fully expanded.
     */
    var offsetLimit by mutableStateOf(-Float.MAX_VALUE)
    var offset by mutableStateOf(0f)
    var contentOffset by mutableStateOf(0f)

    var nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        /**
         * Called when the content scrolls, before children in the hierarchy are aware of the scroll event.
         * @param available The provided offset from the child to the parent is a scroll event.
         * @return The provided offset from the parent to the child, if parent uses some.
         */
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val newOffset = offset + available.y
            val coercedOffset = newOffset.coerceIn(offsetLimit, 0f)
            // Collapse or expand the header only while it stays within its limits
            return if (newOffset == coercedOffset) {
                offset = coercedOffset
                // Only the vertical part is consumed, so horizontal scrolling still reaches the
                // child.
                available.copy(x = 0f)
            } else Offset.Zero
        }

        /**
         * Called when the content scrolls past its limit, after children in the hierarchy
         * are aware of the scroll event.
         * @param consumed The consumed offset from this node's children.
         * @param available The provided offset from the child to the parent is a scroll event.
         * @return The consumed offset from the parent to the child.
         */
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            contentOffset += consumed.y
            // With the header at an edge, a child that consumed nothing while positive y is still
            // left over gets contentOffset reset to 0.
            if (offset == 0f || offset == offsetLimit) {
                if (consumed.y == 0f && available.y > 0) {
                    contentOffset = 0f
                }
            }
            // The header follows whatever the child consumed, clamped to its limits. Returning
            // zero passes all leftover delta on.
            offset = (offset + consumed.y).coerceIn(offsetLimit, 0f)
            return Offset.Zero
        }
    }

}
