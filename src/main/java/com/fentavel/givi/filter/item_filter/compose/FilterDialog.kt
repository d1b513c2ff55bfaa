/*
 * Shows a full-screen filter sheet with two pages: a list of filters and the choice page for one
 * selected filter. FilterSheet keeps a remembered FilterState and a title, and wraps the pages in
 * a Scaffold with a header bar and a submit button. FilterNavHost reads the state's current page
 * to pick what to draw, and reports each page's title back up through onTitle. Tapping a filter
 * first records it as selected and then moves to the next page. The system back button and the
 * header's back icon share one handler, so both either close the sheet or step back.
 */
package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.Filterable
import com.fentavel.givi.auction.ui.components.BackPressHandler
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.error
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

@Composable
fun FilterSheet(
    items: List<Filterable>,
    filters: List<FilterItem>,
    onRequestDismiss: () -> Unit,
    onSubmit: (List<FilterItem>) -> Unit
) {
    // The state is remembered from the incoming items and filters, so recompositions keep the
    // user's unsubmitted edits.
    val filterState = rememberFilterState(items, filters)
    // Starts as "Filter" to match the list page, which is shown first and overwrites this through
    // onTitle.
    val title = remember { mutableStateOf("Filter") }

    // Dismisses the sheet from the list page, otherwise steps back one page
    fun goBack() {
        if (filterState.currentPage == FilterPage.List) {
            onRequestDismiss()
        } else {
            filterState.previousPage()
        }
    }

    // One lambda is passed to both the system back handler and the header icon, so the two behave
    // the same.
    val backFunction = { goBack() }

    BackPressHandler(onBackPressed = backFunction)

    Scaffold(
        topBar = {
            HeaderContent(title = title.value, onReset = filterState::resetFilters, onBack = backFunction)
        },
        bottomBar = {
            BottomContent(Modifier.padding(16.dp)) {
                // Hands over the state's submissionFilters as they are at click time. This handler
                // does not close the sheet itself.
                onSubmit(filterState.submissionFilters)
            }
        }
    ) {
        FilterNavHost(
            filterState,
            Modifier.padding(it),
            onTitle = { title.value = it },
            onFilterClicked = {
                filterState.selectFilter(it)
                filterState.nextPage()
            }
        )
    }
}

@Composable
private fun FilterNavHost(
    filterState: FilterState,
    modifier: Modifier = Modifier,
    onTitle: (String) -> Unit,
    onFilterClicked: (FilterItem) -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Any page other than List or Selection draws nothing and leaves the title unchanged.
        when (filterState.currentPage) {
            FilterPage.List -> {
                FilterList(state = filterState, onFilterClicked = onFilterClicked)
                // Sets the shared title while this page is composed, so the header follows the
                // page shown.
                onTitle("Filter")
            }

            FilterPage.Selection -> {
                FilterSelection(filterState)
                // A selected filter's name is treated as a string resource id. If there is no
                // selected filter or no name, the title falls back to "Choose".
                onTitle(filterState.selectedFilter?.name?.let { stringResource(id = it) } ?: "Choose")
            }

            else -> {}
        }
    }
}

@Composable
private fun BottomContent(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier is chained after fillMaxWidth. The 16.dp padding that FilterSheet
    // passes therefore insets the full-width button.
    Button(onClick = onClick, modifier = Modifier
        .fillMaxWidth()
        .then(modifier)) {
        Text(
            "See Results",
            modifier = Modifier.padding(8.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
@Preview
private fun BottomPreview() {
    AuctionTheme {
        BottomContent {}
    }
}

@Composable
private fun HeaderContent(
    title: String,
    onReset: () -> Unit,
    onBack: () -> Unit
) {
    TopAppBar(
        title = {
            Text(text = title, color = auctionTextPrimary)
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(
                    painterResource(R.drawable.icon_chevron_left_new),
                    contentDescription = "Close Filters",
                    tint = auctionIcon
                )
            }
        },
        actions = {
            TextButton(onClick = onReset) {
                // Reset is routed to FilterState.resetFilters. It stays on the current page and
                // does not submit anything.
                Text("Reset", color = error)
            }
        },
        backgroundColor = auctionBG
    )
}

@Preview
@Composable
private fun HeaderPreview() {
    AuctionTheme {
        HeaderContent(title = "Filter", onReset = { }) {

        }
    }
}
