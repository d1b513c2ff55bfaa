/*
 * Groups a range filter's integer title and hint settings, its value kind, and subtitle variants
 * for both, left-only or right-only bounds.
 */
package com.fentavel.androidcore.model.refine_options

data class RangeData(
    val leftTitle: Int,
    val rightTitle: Int,
    val leftHint: Int,
    val rightHint: Int,
    val subtitleText: SubtitleText,
    val type: RangeType,
)
{
    data class SubtitleText(
        val bothPresent: Int,
        val leftPresent: Int,
        val rightPresent: Int
    )
}
