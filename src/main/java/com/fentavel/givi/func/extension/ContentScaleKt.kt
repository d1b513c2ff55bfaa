/*
 * Defines fitBigger, a ContentScale that scales content to fit inside the destination while
 * keeping its aspect ratio, then enlarges it by a quarter.
 */
package com.fentavel.givi.func.extension

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

val fitBigger =
    object : ContentScale {
        override fun computeScaleFactor(
            srcSize: Size,
            dstSize: Size
        ): ScaleFactor {
            // For a 200x100 source in a 100x100 box the ratios are 0.5 and 1.0; the smaller, 0.5,
            // times 1.25 gives 0.625 on both axes.
            return computeFillMinDimension(srcSize, dstSize).let { ScaleFactor(it, it) }.times(1.25f)
        }
    }

private fun computeFillMinDimension(
    srcSize: Size,
    dstSize: Size
) = minOf(
    computeFillWidth(srcSize, dstSize),
    computeFillHeight(srcSize, dstSize)
)

private fun computeFillWidth(
    srcSize: Size,
    dstSize: Size
) = dstSize.width / srcSize.width

private fun computeFillHeight(
    srcSize: Size,
    dstSize: Size
) = dstSize.height / srcSize.height
