/*
 * Converts integer codes into auction states, and any unknown code becomes ACTIVE.
 */
package com.fentavel.androidcore.model.auction

enum class AuctionState(val value:Int) {
    ACTIVE(1),ENDED(1),CLOSE_AND_BILL(8);

    companion object {
        /**
         * The list is reversed so that ACTIVE comes last and wins the shared code 1 over ENDED.
         */
        private val types = AuctionState.values().reversed().associateBy { it.value }

        fun from(value:Int) : AuctionState {
            return types[value] ?: ACTIVE
        }
    }
}
