/*
 * Builds the summary text for a filter from its current response, starting from the subtitle
 * string and replacing it based on the kind of response.
 */
package com.fentavel.givi.func.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.RangeType

/**
 * Represents a text representation of a filter response.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
fun FilterItem.responseText(): String? {
    var text = subtitle?.let { stringResource(it) }
    when (val response = response) {
        is FilterResponse.RangeResponse -> {
            // A range response on a filter whose type is not Range returns null rather than the
            // subtitle.
            val type = this.type as? FilterType.Range
                // response and type is out of sync
                ?: return null
            val subtitleText = type.data.subtitleText
            // Only dollar ranges rewrite the text, and other range types keep the subtitle.
            if (type.data.type == RangeType.DOLLAR) {
                val from = response.from?.printDollars(true)
                val to = response.to?.printDollars(true)
                // Picks a template by which bounds are set: a from of 10 with no to uses
                // leftPresent with only the formatted from value, and with neither bound the
                // subtitle stays.
                text = when {
                    from != null && to != null -> stringResource(subtitleText.bothPresent, from, to)
                    from != null -> stringResource(subtitleText.leftPresent, from)
                    to != null -> stringResource(subtitleText.rightPresent, to)
                    else -> text
                }
            }
        }

        is FilterResponse.SingleMenuResponse -> text = response.choice.displayText()
        is FilterResponse.MultiMenuResponse -> text = response.choices.joinToString { it.displayText() }
        is FilterResponse.CheckboxResponse -> Unit
        is FilterResponse.SortByResponse -> text = response.selected.value
        // A missing response, like a checkbox response, keeps the subtitle text, which may itself
        // be null.
        null -> Unit
    }
    return text
}
