/*
 * A drawing modifier that paints a thumb over the content using only the list's current layout
 * info, estimating the full length from the visible items. Opacity animates to 1 in 150 ms when
 * scrolling starts and back to 0 in 500 ms after it stops.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a scrollbar for the lazy list read through [listState] along the end (or, when
 * [horizontal], the bottom) of this element. It shows while the list scrolls and fades after,
 * unless [alwaysShow]; it is not drawn when every item fits.
 */
@Composable
fun Modifier.scrollbar(
    listState: LazyListState,
    horizontal: Boolean,
    color: Color = Color.Gray,
    alwaysShow: Boolean = false,
    thickness: Dp = 4.dp,
): Modifier {
    val alpha by animateFloatAsState(
        targetValue = if (alwaysShow || listState.isScrollInProgress) 1f else 0f,
        animationSpec = tween(durationMillis = if (listState.isScrollInProgress) 150 else 500),
        label = "scrollbar",
    )
    return drawWithContent {
        drawContent()
        val info = listState.layoutInfo
        val visible = info.visibleItemsInfo
        // Skips the math once faded out or when nothing is laid out.
        if (alpha == 0f || visible.isEmpty()) return@drawWithContent
        val viewport = if (horizontal) size.width else size.height
        // Items not laid out are taken to be the average size of the visible ones.
        val itemSize = visible.sumOf { it.size }.toFloat() / visible.size
        val total = itemSize * info.totalItemsCount
        if (total <= viewport) return@drawWithContent
        // Example: 100 items averaging 50 px in a 500 px viewport give a 5000 px total and a 50 px
        // thumb. If the first visible item is item 10 at offset -20, that is 520 px scrolled, so
        // the thumb starts at 52 px.
        val scrolled = visible.first().index * itemSize - visible.first().offset
        val length = viewport * viewport / total
        // coerceIn keeps the thumb inside the viewport when the estimate overshoots at either end.
        val start = (scrolled / total * viewport).coerceIn(0f, viewport - length)
        val width = thickness.toPx()
        drawRoundRect(
            color = color,
            topLeft = if (horizontal) Offset(start, size.height - width) else Offset(size.width - width, start),
            size = if (horizontal) Size(length, width) else Size(width, length),
            cornerRadius = CornerRadius(width / 2),
            alpha = alpha,
        )
    }
}
