/*
 * Keeps both range bounds as raw text so that partial input survives editing, and converts them
 * only when response is read.
 */
package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fentavel.androidcore.model.refine_options.FilterResponse

class RangeState(response: FilterResponse.RangeResponse?) {

    private var _from: String by mutableStateOf(response?.from?.toString().orEmpty())
    private var _to: String by mutableStateOf(response?.to?.toString().orEmpty())

    val from get() = _from
    val to get() = _to

    fun updateFrom(text: String) {
        _from = text
    }

    fun updateTo(text: String) {
        _to = text
    }

    val response: FilterResponse.RangeResponse
        get() = FilterResponse.RangeResponse(from.toDoubleOrNull(), to.toDoubleOrNull())

}
