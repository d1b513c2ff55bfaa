/*
 * Search results split into two lists, slim organizations and slim events; either list can be
 * empty.
 */
package com.fentavel.givi.repository.requestResponse.search

import com.fentavel.givi.model.search.SlimEvent
import com.fentavel.givi.model.search.SlimOrganization

data class SearchResponse(
    val organizations: List<SlimOrganization>,
    val events: List<SlimEvent>,
)
