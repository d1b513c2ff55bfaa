/*
 * Maps an integer code to a max-bid behavior: 1 gives SKIP, and every other value gives INCREMENT.
 */
package com.fentavel.androidcore.model.auction

enum class MaxBidBehavior {
    INCREMENT,
    SKIP;

    companion object {

        fun from(value:Int) : MaxBidBehavior {
            return when(value) {
                1 -> SKIP
                else -> INCREMENT
            }
        }
    }
}
