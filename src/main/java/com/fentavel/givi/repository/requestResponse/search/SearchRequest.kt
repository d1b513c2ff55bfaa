/*
 * Request body holding the free-text string sent to search.
 */
package com.fentavel.givi.repository.requestResponse.search

data class SearchRequest(val search: String)
