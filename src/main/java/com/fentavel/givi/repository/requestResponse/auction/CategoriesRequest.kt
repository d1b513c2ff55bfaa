/*
 * Pairs an auction id with an SseRequest whose result type is CategoriesResponse.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.api.SseRequest

data class CategoriesRequest (

    val auction: Long,
    val sseRequest: SseRequest<CategoriesResponse>

)
