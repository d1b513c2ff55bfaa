/*
 * Offers reserve-price states as filter options; any state other than NO_RESERVE shows the
 * has-reserve text, and matching needs an equal ReserveState.
 */
package com.fentavel.androidcore.model.refine_options

enum class ReserveState : FilterOption {

    NO_RESERVE,
    HAS_RESERVE,
    ;

    override fun displayText() = when(this) {
        NO_RESERVE -> "No Reserve Price"
        else -> "Has Reserve Price"
    }

    override fun matches(other: FilterOption): Boolean {
        if (other !is ReserveState) return false

        return this == other
    }
}
