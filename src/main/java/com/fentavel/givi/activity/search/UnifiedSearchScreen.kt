/*
 * Renders the event search screen: SearchScreen collects the view model's search text, results,
 * loading flag, searched flag and history as Compose state and passes them down to a header and a
 * content area. User actions go back up as callbacks into the view model. Content shows one of
 * three views depending on whether a search has run and whether it matched anything. An event
 * reaches onEventLoaded in one of two ways: from a QR scan through an activity result launcher, or
 * from the view model's getEventDetails after a result row is tapped. An error popup sits over the
 * whole scaffold inside a Box.
 */
package com.fentavel.givi.activity.search

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.givi.R
import com.fentavel.givi.auction.qrScanning.AuctionQRScanContract
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.button.GiviTextButton
import com.fentavel.givi.auction.ui.components.button.ClearButton
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.components.textfield.DenseOutlinedTextField
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.auction.ui.giviTheme.clearIcon
import com.fentavel.givi.auction.ui.giviTheme.giviDivider
import com.fentavel.givi.auction.ui.giviTheme.giviIcon
import com.fentavel.givi.auction.ui.giviTheme.giviPurple
import com.fentavel.givi.auction.ui.giviTheme.giviTextPrimary
import com.fentavel.givi.auction.ui.giviTheme.giviTextSecondary
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.model.search.SlimEvent
import com.fentavel.givi.repository.provider.SearchRepositoryProvider
import com.fentavel.givi.viewmodel.SearchHistoryItem
import com.fentavel.givi.viewmodel.UnifiedSearchViewModel

/**
 * The default model comes from viewModel with a factory built on SearchRepositoryProvider.repo, so
 * callers and previews that pass nothing use that repository. onEventLoaded is called only with a
 * non-null Event, whether it comes from a QR scan or from a tapped result.
 */
@Composable
fun SearchScreen(
    model: UnifiedSearchViewModel = viewModel(factory = UnifiedSearchViewModel.Factory(SearchRepositoryProvider.repo)),
    onCancel: () -> Unit = {},
    onEventLoaded: (event: Event) -> Unit = {},

) {
    // Each collectAsState recomposes the screen whenever the matching view model flow emits a new
    // value, so the UI always reflects the latest search, results and flags.
    val search by model.search.collectAsState()
    val events by model.events.collectAsState()
    val loading by model.loading.collectAsState()
    val hasSearched by model.hasSearched.collectAsState()

    // The loading dialog is shown only while the loading flag is true and goes away on the next
    // recomposition after it turns false.
    if (loading) LoadingDialog()

   // Provides a handler for the ActivityResultLauncher to load the Event, should it successfully be received
    val onResult = remember(onEventLoaded) {
        { event: Event? -> if (event != null) onEventLoaded(event) }
    }

    // The contract takes Unit as input, which is why onScanQR calls launch(Unit). The result is an
    // Event? that onResult drops when null, for example when the scan is cancelled.
    val launcher = rememberLauncherForActivityResult(
        contract = AuctionQRScanContract(),
        onResult = onResult
    )

    val history by model.history.collectAsState()

    // The Box stacks its children in order, so ErrorPopupContainer, which comes after the
    // Scaffold, is drawn on top of it.
    Box(contentAlignment = Alignment.TopStart) {
        // The Scaffold hands its inner padding to the content lambda as it. Content applies that
        // padding so the lists start below the header.
        Scaffold(topBar = {
            SearchHeader(
                text = search,
                modifier = Modifier.padding(16.dp),
                onCancel = onCancel,
                onSearchUpdated = { model.updateSearch(it) }
            )
        }, content = {
            Content(
                events = events,
                hasSearched = hasSearched,
                padding = it,
                searchHistory = history,
                onEventClicked = { event -> model.getEventDetails(event, onEventLoaded) },
                onScanQR = { launcher.launch(Unit) },
                onHistoryItem = { item -> model.applyHistory(item) },
                onHistoryDeleted = { item -> model.removeFromHistory(item) }
            )
        })

        // It receives the whole view model; which of its state it reads is decided inside
        // ErrorPopupContainer.
        ErrorPopupContainer(model)
    }
}

/**
 * This preview calls SearchScreen with its defaults, so it builds the view model through the same
 * repository provider used at runtime.
 */
@Preview
@Composable
private fun SearchScreenPreview() {
    GiviTheme {
        SearchScreen()
    }
}

// region Top Bar
@Composable
private fun SearchHeader(
    text: String,
    modifier: Modifier = Modifier,
    onCancel: () -> Unit,
    onSearchUpdated: (String) -> Unit
) {
    // The gradient is remembered so the Brush is built once, not on every recomposition. Its three
    // colour stops run from top to bottom.
    val gradient = remember {
        Brush.verticalGradient(
            listOf(
                Color(0xFF8C70C6), Color(0xFF7A5EA6), Color(0xFF6C508D)
            )
        )
    }

    // The same FocusRequester is attached to the text field, which lets the clear button move
    // focus back into the field after clearing it.
    val focusRequester = remember { FocusRequester() }
    // The keyboard controller may be null, so it is only used through a safe call.
    val keyboard = LocalSoftwareKeyboardController.current

    // A zero corner radius gives a square-edged bar, and the 5.dp elevation draws a shadow under
    // the header.
    Card(shape = RoundedCornerShape(0.dp), elevation = 5.dp) {
        // The background is applied before the caller's modifier. As a result, the 16.dp padding
        // passed in by SearchScreen sits inside the gradient, and the gradient fills the whole
        // bar.
        Row(
            modifier = Modifier.background(gradient).then(modifier),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the field take all the width the Cancel button does not use. Every
            // keystroke goes straight to onSearchUpdated, and the field shows whatever text comes
            // back down as value.
            DenseOutlinedTextField(
                onValueChange = onSearchUpdated,
                value = text,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .height(40.dp)
                    .weight(1f),
                placeholder = {
                    Text(text = "Search")
                },
                leadingIcon = {
                    Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                },
                trailingIcon = {
                    // Clears the search and keeps the field focused for new input
                    if (text.isNotEmpty()) {
                        // The clear button appears only when there is text. Clicking it sends an
                        // empty string upward, then asks for focus and the keyboard so the user
                        // can type again at once.
                        ClearButton(
                            label = "Clear search",
                            color = clearIcon,
                            onClick = {
                                onSearchUpdated("")
                                focusRequester.requestFocus()
                                keyboard?.show()
                            }
                        )
                    }
                },
                textStyle = TextStyle(fontSize = 16.sp),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = giviTextPrimary,
                    backgroundColor = Color.White,
                    focusedBorderColor = giviPurple,
                    leadingIconColor = giviPurple,
                    trailingIconColor = giviIcon,
                    placeholderColor = giviTextSecondary
                ),
                shape = RoundedCornerShape(8.dp)
            )

            GiviTextButton(onClick = onCancel) {
                Text(
                    text = "Cancel",
                    fontSize = 18.sp,
                    fontStyle = FontStyle.Normal
                )
            }
        }
    }
}


/**
 * Keeps its own local text state so the header can be typed into in the preview without a view
 * model.
 */
@Preview
@Composable
private fun HeaderPreview() {
    var text by remember { mutableStateOf("") }
    GiviTheme {
        SearchHeader(
            text = text,
            onCancel = {},
            onSearchUpdated = { text = it }
        )
    }
}
// endregion

// region Content
@Composable
private fun Content(
    events: List<SlimEvent>,
    hasSearched: Boolean,
    padding: PaddingValues,
    searchHistory: List<SearchHistoryItem>,
    onEventClicked: (SlimEvent) -> Unit,
    onScanQR: () -> Unit,
    onHistoryItem: (SearchHistoryItem) -> Unit,
    onHistoryDeleted: (SearchHistoryItem) -> Unit
) {
    // hasSearched is checked before events, so an empty list shows the scan prompt and history
    // until the first search has run. For example, hasSearched=false with zero events gives
    // NoSearchContent, while hasSearched=true with zero events gives "No results found".
    if (!hasSearched) {
        // Scan QR button and recent searches list
        NoSearchContent(
            padding = padding,
            searchHistory = searchHistory,
            onScanQR = onScanQR,
            onHistoryItem = onHistoryItem,
            onHistoryDeleted = onHistoryDeleted
        )
    } else if (events.isEmpty()) {
        // No results found
        NoResultsContent(padding)
    } else {
        // Found event matches from search
        ResultsContent(events, padding, onEventClicked)
    }
}

/**
 * Shown only when a search has run and returned no events; the message sits 32.dp below the
 * scaffold padding.
 */
@Composable
private fun NoResultsContent(padding: PaddingValues) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(top = 32.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Text(
            text = "No results found",
            fontSize = 18.sp,
            color = giviTextPrimary,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun NoSearchContent(
    padding: PaddingValues,
    searchHistory: List<SearchHistoryItem>,
    onScanQR: () -> Unit,
    onHistoryItem: (SearchHistoryItem) -> Unit,
    onHistoryDeleted: (SearchHistoryItem) -> Unit
) {
    // The scaffold padding is applied outside verticalScroll, so the scroll area stays below the
    // header. The 32.dp top padding comes after verticalScroll and therefore scrolls with the
    // content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(top = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {

        // The icon is decorative, so it has no content description; the text below carries the
        // meaning.
        Icon(
            painter = painterResource(R.drawable.icon_qr_scan),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = giviPurple
        )

        Text(
            text = "Search for the event or\nscan an item QR code",
            fontSize = 18.sp,
            color = giviTextPrimary,
            textAlign = TextAlign.Center
        )

        // The button spans the full width minus 16.dp on each side, and a tap starts the QR scan
        // launcher passed in from SearchScreen.
        GiviButton(
            onClick = onScanQR,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_camera_outline),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp),
                tint = Color.White
            )
            Text(text = "Scan QR Code", fontWeight = FontWeight.Normal, fontSize = 16.sp)
        }

        // If there's an actual saved search history, they'll have a title
        if (searchHistory.isNotEmpty()) {
            // The extra 16.dp top padding adds to the column's 16.dp spacing, which gives the
            // history section a larger gap above it.
            RecentSearches(
                list = searchHistory,
                onItemClicked = onHistoryItem,
                onItemDeleted = onHistoryDeleted,
                modifier = Modifier.padding(top = 16.dp)
            )
        }
    }
}

@Composable
private fun ResultsContent(
    events: List<SlimEvent>,
    padding: PaddingValues,
    onEventClicked: (SlimEvent) -> Unit
) {
    // key = it.id ties each row to its event id across recompositions. LazyColumn requires keys to
    // be unique, so two events with the same id in one list cause an error.
    LazyColumn(modifier = Modifier.padding(padding)) {
        items(events, key = { it.id }) {
            EventCell(event = it, onClick = onEventClicked)
        }
    }
}
// endregion

// region Content items
@Composable
internal fun EventCell(
    event: SlimEvent,
    modifier: Modifier = Modifier,
    onClick: (SlimEvent) -> Unit
) {
    // The click lambda is remembered and rebuilt only when onClick or event changes, so the row is
    // not handed a new handler when neither has changed.
    val handler = remember(onClick, event) { { onClick(event) } }

    // clickable sits on the Surface, while the caller's modifier is applied to the inner Row.
    // Padding passed by the caller therefore lies inside the clickable area.
    Surface(modifier = Modifier.clickable(onClick = handler)) {
        Row(
            modifier = Modifier.fillMaxWidth().then(modifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.icon_calendar_line),
                contentDescription = null,
                tint = giviPurple
            )

            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The event name is the primary line, and the organisation name appears below it
                // in a smaller, italic, semi-bold style.
                Text(
                    text = event.name,
                    color = giviTextPrimary,
                    fontSize = 16.sp
                )
                Text(
                    text = event.orgName,
                    color = giviTextSecondary,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

@Composable
private fun RecentSearches(
    list: List<SearchHistoryItem>,
    onItemClicked: (SearchHistoryItem) -> Unit,
    onItemDeleted: (SearchHistoryItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier applies to the whole section, title and rows together.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Recent Searches",
            modifier = Modifier.padding(start = 16.dp),
            color = giviTextPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )

        // forEach composes every history item at once inside the outer scrolling Column rather
        // than lazily. A divider follows each item, including the last one.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            list.forEach {
                // This calls the SearchHistoryItem composable defined below, which has the same
                // name as the view model's item type.
                SearchHistoryItem(it, onItemClicked, onItemDeleted)

                Divider(modifier = Modifier.fillMaxWidth(), color = giviDivider)
            }
        }
    }
}

@Composable
private fun SearchHistoryItem(
    item: SearchHistoryItem,
    onClicked: (SearchHistoryItem) -> Unit,
    onDelete: (SearchHistoryItem) -> Unit
) {
    // clickable comes before padding, so the tap area includes the 16.dp and 8.dp padding around
    // the text. A tap applies the whole item through onClicked.
    Surface {
        Row(
            modifier = Modifier
                .clickable { onClicked(item) }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // weight(1f) lets the text fill the row and pushes the remove button to the far end.
            Text(
                text = item.search,
                modifier = Modifier.weight(1f),
                color = giviTextPrimary,
                fontSize = 16.sp,
            )

            // The label includes the search text, so each remove button has its own distinct
            // label.
            ClearButton(
                label = "Remove ${item.search}",
                color = clearIcon,
                onClick = { onDelete(item) }
            )
        }
    }
}
// endregion
