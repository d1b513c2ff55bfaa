/*
 * Composables that draw single rows of a filter list: a sort-by row, a checkbox row and a menu
 * row. Each row is a clickable Surface holding a title, an optional smaller subtitle and a
 * trailing chevron or checkbox, and each reads its displayed state from a FilterItem and its
 * response. None of them keeps state of its own: taps go out through callbacks, and the caller
 * must supply an updated FilterItem for the row to change. CheckableFilter works out the title,
 * subtitle and checked flag, then hands them to CheckableItem, and the previews build sample items
 * with FilterItem factory functions.
 */
package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary
import com.fentavel.givi.func.extensions.responseText

/**
 * Draws nothing when the item's type is not FilterType.SortBy, because the safe cast returns
 * before any UI is emitted.
 */
@Composable
fun SortByFilter(
    sortByItem: FilterItem,
    onClick: () -> Unit,
) {
    val sortBy = sortByItem.type as? FilterType.SortBy ?: return

    val options = stringArrayResource(sortBy.options)

    // Subtitle priority: the selected entry's own value, else the option label at its index, else
    // the label at the type's default index, else the item's subtitle resource. A missing or
    // out-of-range index falls through to the next step, and a null result hides the subtitle
    // line. For example, with no response and default 0 the row shows options[0].
    val subtitle = sortByItem.response
        ?.asSortBy()?.selected?.let { it.value ?: options.getOrNull(it.index) }
        ?: options.getOrNull(sortBy.default)
        ?: sortByItem.subtitle?.let { stringResource(it) }

    Surface {
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_sort_new),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )

            // Weight 1f makes the text column fill the free width, which keeps the chevron at the
            // trailing edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Sort by",
                    color = auctionTextPrimary,
                    fontSize = 18.sp,
                )

                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = auctionTextSecondary,
                        fontSize = 14.sp,
                    )
                }
            }

            Icon(
                painter = painterResource(R.drawable.icon_chevron_right_new),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
        }
    }
}

@Preview
@Composable
private fun SortByPreview() {
    // Sample item with sort options from the array resource, default index 0 and a response that
    // selects index 0, so the subtitle is that array's first label.
    val item = FilterItem.sortByItem(
        R.array.auction_item_list_sort,
        0,
        FilterResponse.SortByResponse(
            SortByMenuItem(0),
        ),
    )
    AuctionTheme {
        SortByFilter(
            sortByItem = item,
            onClick = {},
        )
    }
}

@Composable
fun CheckableFilter(checkableItem: FilterItem, onCheckedChanged: (Boolean) -> Unit) {
    // An item with no response yet is shown as unchecked.
    val isChecked = checkableItem.response?.asCheckbox()
        ?: FilterResponse.CheckboxResponse(false)

    CheckableItem(
        title = stringResource(checkableItem.name),
        subtitle = checkableItem.responseText(),
        isChecked = isChecked.checked,
        onCheckedChanged = onCheckedChanged
    )
}

@Composable
fun CheckableItem(title: String, subtitle: String?, isChecked: Boolean, onCheckedChanged: (Boolean) -> Unit) {
    Surface {
        Row(
            modifier = Modifier
                .clickable(onClick = { onCheckedChanged(!isChecked) })
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = auctionTextPrimary,
                    fontSize = 18.sp,
                )

                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = auctionTextSecondary,
                        fontSize = 14.sp,
                    )
                }
            }

            // The whole row handles clicks, so the checkbox itself is display-only.
            Checkbox(
                checked = isChecked,
                onCheckedChange = null,
            )
        }
    }
}

@Preview
@Composable
private fun CheckablePreview() {
    // This item has no response, so the preview shows an unchecked box.
    CheckableFilter(FilterItem.checkboxItem("NO_BIDS", R.string.filter_no_bids)) { }
}

@Composable
fun MenuFilter(menuItem: FilterItem, onClick: () -> Unit) {
    Surface {
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The let only gives menuItem the short name it inside the column and has no other
            // effect.
            menuItem.let {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(it.name),
                        color = auctionTextPrimary,
                        fontSize = 18.sp,
                    )

                    // The subtitle line appears only when responseText returns text for the item.
                    it.responseText()?.let { text ->
                        Text(
                            text = text,
                            color = auctionTextSecondary,
                            fontSize = 14.sp,
                        )
                    }
                }
            }

            Icon(
                painter = painterResource(R.drawable.icon_chevron_right_new),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
        }
    }
}

@Preview
@Composable
private fun MenuPreview() {
    // Sample multi-choice menu item with an empty option list.
    MenuFilter(
        FilterItem.stringMultiMenuItem(
            tag = "SEARCH_TAGS",
            name = R.string.filter_search_tags,
            subtitle = R.string.filter_search_tags_subtitle,
            options = listOf(),
        ),
    ) { }
}
