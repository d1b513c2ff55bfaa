/*
 * Lays out the items screen's top bar as a vertical stack of a search row, a category row, an
 * optional tags row and a filter row. The constructor holds plain values, State holders and
 * callbacks. invoke reads each State's value during composition, so Compose redraws the bar when
 * those states change. Search, category and tag input goes straight to view model methods.
 * Notification, QR and filter clicks go to the lambdas passed in.
 */
package com.fentavel.givi.auction.auctionMain.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.refine_options.FilterItem

/**
 * Composable content for the top bar.
 * Holds no state of its own, only the passed in lambdas & State objects.
 */
internal class ItemsScreenTopBarContent(
    private val unreadNotifications: Int,
    private val viewModel: ItemListViewModel,
    private val onNotificationClicked: () -> Unit,
    private val onScanQR: () -> Unit,
    private val categories: List<AuctionCategory>,
    private val tags: List<String>,
    private val onFilterClicked: (FilterItem) -> Unit,
    private val search: State<String>,
    private val selectedCategory: State<AuctionCategory>,
    private val selectedTags: State<Set<String>>,
    private val appliedFilters: State<List<FilterItem>>
) {

    /**
     * As an operator, an instance is called like a composable function, for example content(), and
     * only from a composable context.
     */
    @Composable
    operator fun invoke() {
        // Adds 8dp of vertical padding around the whole bar and an 8dp gap between rows. Each row
        // sets its own horizontal inset.
        Column(
            modifier = Modifier
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SearchLine(
                search = search.value,
                unreadNotifications = unreadNotifications,
                onSearchUpdated = viewModel::setSearchTerm,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth(),
                onNotificationClicked = onNotificationClicked,
                onScanQR = onScanQR
            )

            CategoryLine(
                categories = categories,
                selectedCategory = selectedCategory.value,
                onCategoryClicked = viewModel::selectCategory,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // With no tags the row is left out entirely, so no empty row or extra 8dp gap appears.
            if (tags.isNotEmpty()) {
                TagsLine(
                    tags = tags,
                    selectedTags = selectedTags.value,
                    onClear = viewModel::clearTags,
                    onTagSelected = viewModel::selectTag,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }

            // Always shown, even when no filters are applied. Clicks go to the outer lambda, not
            // the view model.
            FilterLine(
                filters = appliedFilters.value,
                modifier = Modifier.padding(horizontal = 16.dp),
                onFilterClicked = onFilterClicked
            )
        }
    }
}
