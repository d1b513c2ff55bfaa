/*
 * Maps visibility strings to constants; from() returns PRIVATE for anything except an exact
 * "public".
 */
package com.fentavel.androidcore.model.category

enum class AuctionCategoryVisibility(val value: String) {
    PUBLIC("public"),
    PRIVATE("private");

    companion object {
        private val values = mapOf(
            PUBLIC.value to PUBLIC,
            PRIVATE.value to PRIVATE
        )

        fun from(value: String) = values[value] ?: PRIVATE
    }
}
