package com.fentavel.givi.func.extensions

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

/**
 * Scales the image uniformly, choosing the fitted side by orientation.
 * A landscape image fills the width, a portrait image fills the height.
 * A square image fills the height of a landscape frame and the width otherwise.
 */
val aspectFill = object: ContentScale {
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        val x: Float
        val y: Float
        when {
            // Equal x and y keep the aspect ratio: a 200x100 image in a 300x300 frame scales by
            // 1.5 to 300x150.
            srcSize.width > srcSize.height -> {
                x = computeFillWidth(srcSize, dstSize)
                y = x
            }
            srcSize.height > srcSize.width -> {
                x = computeFillHeight(srcSize, dstSize)
                y = x
            }
            // A square source gets here; its fitted side follows the frame's orientation.
            dstSize.width > dstSize.height -> {
                x = computeFillHeight(srcSize, dstSize)
                y = x
            }
            else -> {
                x = computeFillWidth(srcSize, dstSize)
                y = x
            }
        }
        return ScaleFactor(x, y)
    }
}

val ContentScale.Companion.aspectFill: ContentScale get() = com.fentavel.givi.func.extensions.aspectFill

private fun computeFillWidth(srcSize: Size, dstSize: Size): Float {
    // A zero source width gives an infinite or NaN factor instead of throwing.
    return dstSize.width / srcSize.width
}

private fun computeFillHeight(srcSize: Size, dstSize: Size): Float {
    return dstSize.height / srcSize.height
}
