/*
 * Holds a list of AuctionCategory values, which may be empty, as one typed result.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.model.category.AuctionCategory

data class CategoriesResponse (
    val categories: List<AuctionCategory>
)
