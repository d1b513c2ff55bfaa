/*
 * Describes one refine-options filter entry and builds the line of text shown under it from its
 * current response. A FilterItem pairs a tag and name resource with a FilterType and an optional
 * FilterResponse. getResponseText reads the two together, so a response renders only when its kind
 * agrees with the item's type. The companion factories build each type from plain inputs, turning
 * null option lists into empty ones and giving sort items a default response.
 */
package com.fentavel.androidcore.model.refine_options

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.fentavel.androidcore.R
import com.fentavel.androidcore.func.extensions.printDollars

data class FilterItem(
    val tag: String,
    @StringRes val name: Int,
    val type: FilterType,
    @StringRes val subtitle: Int? = null,
    val response: FilterResponse? = null,
    @DrawableRes val icon: Int? = null,
) {
    /**
     * Returns null when there is no context. Otherwise it starts from the subtitle string (null if
     * there is no subtitle) and lets the response replace it. A checkbox response leaves the
     * subtitle as it is.
     */
    fun getResponseText(context: Context?): String? {
        if (context == null) return null
        var text: String? = subtitle?.let { context.getString(it) }
        // Each response kind sets the text from its own data. A single menu uses its choice's
        // displayText. A multi menu joins each choice's displayText with ", ", so choices A and B
        // give "A, B" and no choices give an empty string.
        when (response) {
            null -> return text
            is FilterResponse.RangeResponse -> {
                // A range response on a type that is not a range returns null, dropping even the
                // subtitle.
                if (type !is FilterType.Range) return null
                val subtitleText = type.data.subtitleText
                // only dollar ranges replace the subtitle with the formatted bounds
                if (type.data.type == RangeType.DOLLAR) {
                    val from = response.from?.printDollars(true)
                    val to = response.to?.printDollars(true)
                    // Which string is used depends on which bounds exist: both use bothPresent,
                    // only from uses leftPresent, and only to uses rightPresent. For example, from
                    // set and to null formats only the lower bound into leftPresent. With neither
                    // bound, the subtitle stays.
                    if (from != null && to != null) {
                        text = context.getString(subtitleText.bothPresent, from, to)
                    } else if (from != null) {
                        text = context.getString(subtitleText.leftPresent, from)
                    } else if (to != null) {
                        text = context.getString(subtitleText.rightPresent, to)
                    }
                }
            }
            is FilterResponse.SingleMenuResponse -> text = response.choice.displayText()
            is FilterResponse.MultiMenuResponse -> text = response.choices.joinToString(", ") { it.displayText() }
            is FilterResponse.CheckboxResponse -> {}
            is FilterResponse.SortByResponse -> text = response.selected.value
        }
        return text
    }

    /**
     * The factories pass their arguments on in constructor order. The string variants wrap each
     * String in a StringMenuItem.
     */
    companion object {
        fun singleMenuItem(
            tag: String,
            @StringRes name: Int,
            @StringRes subtitle: Int,
            options: List<FilterOption>?,
            emptyText: String? = null,
            response: FilterResponse? = null,
            @DrawableRes icon: Int? = null,
        ): FilterItem = FilterItem(
            tag,
            name,
            FilterType.SingleMenu(options ?: emptyList(), emptyText),
            subtitle,
            response,
            icon,
        )

        fun stringSingleMenuItem(
            tag: String,
            @StringRes name: Int,
            @StringRes subtitle: Int,
            options: List<String>?,
            emptyText: String? = null,
            response: FilterResponse? = null,
            @DrawableRes icon: Int? = null,
        ): FilterItem = FilterItem(
            tag,
            name,
            FilterType.SingleMenu((options ?: emptyList()).map { StringMenuItem(it) }, emptyText),
            subtitle,
            response,
            icon,
        )

        fun multiMenuItem(
            tag: String,
            @StringRes name: Int,
            @StringRes subtitle: Int,
            options: List<FilterOption>?,
            emptyText: String? = null,
            response: FilterResponse? = null,
            @DrawableRes icon: Int? = null,
        ): FilterItem = FilterItem(
            tag,
            name,
            FilterType.MultiMenu(options ?: emptyList(), emptyText),
            subtitle,
            response,
            icon,
        )

        fun stringMultiMenuItem(
            tag: String,
            @StringRes name: Int,
            @StringRes subtitle: Int,
            options: List<String>?,
            emptyText: String? = null,
            response: FilterResponse? = null,
            @DrawableRes icon: Int? = null,
        ): FilterItem = FilterItem(
            tag,
            name,
            FilterType.MultiMenu((options ?: emptyList()).map { StringMenuItem(it) }, emptyText),
            subtitle,
            response,
            icon,
        )

        /**
         * Always uses the tag "SORT" and the fixed sort labels. With no response given, it selects
         * defaultIndex, so a sort item never has a null response.
         */
        fun sortByItem(
            options: Int,
            defaultIndex: Int,
            response: FilterResponse? = null,
            @DrawableRes icon: Int? = null,
        ): FilterItem = FilterItem(
            "SORT",
            R.string.label_sort_by,
            FilterType.SortBy(options, defaultIndex),
            R.string.label_sort_choose,
            response ?: FilterResponse.SortByResponse(SortByMenuItem(defaultIndex)),
            icon,
        )

        fun rangeItem(
            tag: String,
            @StringRes name: Int,
            @StringRes subtitle: Int,
            rangeData: RangeData,
            response: FilterResponse? = null,
            @DrawableRes icon: Int? = null,
        ): FilterItem = FilterItem(
            tag,
            name,
            FilterType.Range(rangeData),
            subtitle,
            response,
            icon,
        )

        /**
         * Checkbox items have no subtitle or icon, so their response text is null whenever a
         * context is given.
         */
        fun checkboxItem(
            tag: String,
            @StringRes name: Int,
            response: FilterResponse? = null,
        ): FilterItem = FilterItem(
            tag,
            name,
            FilterType.Checkbox,
            null,
            response,
        )
    }
}
