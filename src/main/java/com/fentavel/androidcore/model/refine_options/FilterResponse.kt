/*
 * Holds the value chosen for one refine filter as a sealed set of kinds: checkbox, multi or single
 * menu, numeric range and sort choice; the as* helpers narrow a response and give null on a kind
 * mismatch.
 */
package com.fentavel.androidcore.model.refine_options

sealed class FilterResponse {

    data class CheckboxResponse(
        val checked: Boolean,
        // Optional extra payload carried along with the checkbox state.
        val extra: Any? = null
    ): FilterResponse()

    data class MultiMenuResponse(
        val choices: List<FilterOption>
    ): FilterResponse()

    data class RangeResponse(
        val from: Double?, val to: Double?
    ): FilterResponse() {

        /**
         * A null bound leaves that side open and both bounds are inclusive, so from 10 to null
         * accepts 10 and 500 but not 9.
         */
        fun contains(value: Double): Boolean {
            // Returns true if the given value is within the range.
            if (from != null && value < from) return false
            if (to != null && value > to) return false

            return true
        }
    }

    data class SingleMenuResponse(
        val choice: FilterOption
    ): FilterResponse()

    data class SortByResponse(
        val selected: SortByMenuItem
    ): FilterResponse()

    fun asMultiMenu() = this as? MultiMenuResponse
    fun asSingleMenu() = this as? SingleMenuResponse
    fun asRange() = this as? RangeResponse
    fun asCheckbox() = this as? CheckboxResponse
    fun asSortBy() = this as? SortByResponse

}
