/*
 * Renders the auction items screen in Compose: a top bar with search, category, tag and filter
 * rows sits above either a list of items or an empty-state view. ItemsScreen passes each incoming
 * unfilteredItems list to ItemListViewModel and then draws whatever that view model's items flow
 * emits, so the screen shows the view model's output rather than the raw input. The top bar reads
 * the search term, selected category, selected tags and applied filters from the same view model
 * and sends user choices back through its setters, which closes the loop. A tap on the Favorites
 * filter toggles state inside the view model, while other filter taps go to the caller. Previews
 * at the end render each row and the whole screen with sample data.
 */
package com.fentavel.givi.auction.auctionMain.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.SharedTimer
import com.fentavel.androidcore.func.extensions.get
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.bridge.MockAuctionBridgeRepository
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.auctionMain.utility.buildCoreCategory
import com.fentavel.givi.auction.ui.components.button.ClearButton
import com.fentavel.givi.auction.ui.components.textfield.DenseOutlinedTextField
import com.fentavel.givi.auction.ui.theme.AuctionBG
import com.fentavel.givi.auction.ui.theme.AuctionDisabledAction
import com.fentavel.givi.auction.ui.theme.AuctionIcon
import com.fentavel.givi.auction.ui.theme.AuctionRedLabel
import com.fentavel.givi.auction.ui.theme.AuctionTextPrimary
import com.fentavel.givi.auction.ui.theme.AuctionTheme

/**
 * Root of the items screen; the caller owns navigation, reloads and saving items through the
 * callbacks, while all search, category, tag and favorite state lives in itemListViewModel.
 */
@Composable
internal fun ItemsScreen(
    unfilteredItems: List<AuctionItem>,
    categories: List<AuctionCategory>,
    attendee: Attendee? = null,
    tags: List<String>,
    itemListViewModel: ItemListViewModel,
    sharedTimer: SharedTimer,
    paddingValues: PaddingValues = PaddingValues(),
    unreadNotifications: Int = 0,
    onFilterRequested: (FilterItem) -> Unit = {},
    onItemClicked: (AuctionItem) -> Unit = {},
    onItemSaved: (AuctionItem, Boolean) -> Unit = { _, _ -> },
    onScanQr: () -> Unit = {},
    onReload: () -> Unit = {},
    onNotificationClicked: () -> Unit = {},
) {
    // Restarts whenever unfilteredItems changes by equality, and also runs once on first
    // composition, so the view model always holds the latest unfiltered list before itemsState is
    // read.
    LaunchedEffect(unfilteredItems) { itemListViewModel.updateItems(unfilteredItems) }
    // Drives the choice between the empty view and the list below; it holds the view model's
    // result, not unfilteredItems itself.
    val itemsState by itemListViewModel.items.collectAsState()
    // Favorites is handled locally by toggling view model state, so onFilterRequested never
    // receives a Favorites filter; every other filter type is forwarded unchanged.
    val onFilter: (FilterItem) -> Unit = { item ->
        if (item.type == FilterType.Favorites) itemListViewModel.toggleFavorite() else onFilterRequested(item)
    }

    // Two paddings are in play: only the bottom part of the outer paddingValues is used, as
    // bottomPadding, while the Scaffold's own content padding is passed on as paddingValues.
    Scaffold(
        topBar = {
            TopBar(
                itemListViewModel,
                categories,
                tags,
                unreadNotifications = unreadNotifications,
                onNotificationClicked = onNotificationClicked,
                onScanQR = onScanQr,
                onFilterClicked = onFilter
            )
        }
    ) { padding ->
        val state = rememberLazyListState()
        // Read inside the content lambda so the scroll effect below can be keyed on it.
        val selectedCategory by itemListViewModel.selectedCategory.collectAsState()
        // Jumps back to the first row each time the category changes, so a newly selected category
        // does not open part-way down the previous scroll position; it also runs once on first
        // composition.
        LaunchedEffect(selectedCategory) {
            state.scrollToItem(0)
        }

        // An empty result can come from filtering as well as from missing data, so the empty view
        // receives the selected category and the reload callback.
        if (itemsState.isEmpty()) {
            EmptyList(selectedCategory, sharedTimer, onReload)
        } else {
            // The same listState is shared with the scroll-to-top effect above, which is why it is
            // created here and not inside ItemList.
            ItemList(
                items = itemsState,
                listState = state,
                sharedTimer = sharedTimer,
                attendee = attendee,
                bottomPadding = paddingValues.calculateBottomPadding(),
                paddingValues = padding,
                onRefresh = onReload,
                onItemClicked = onItemClicked,
                onItemSaved = onItemSaved,
            )
        }
    }
}

/**
 * Collects four flows from the view model and lays out four rows; each row reports user actions
 * back to the model, except filter taps, which go to onFilterClicked.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TopBar(
    model: ItemListViewModel,
    categories: List<AuctionCategory>,
    tags: List<String>,
    unreadNotifications: Int = 0,
    onNotificationClicked: () -> Unit = {},
    onScanQR: () -> Unit = {},
    onFilterClicked: (FilterItem) -> Unit,
) {

    // These collected values are what the rows display, so the rows redraw from view model state
    // after every setter call rather than holding their own state.
    val searchInput by model.search.collectAsState()
    val selectedCategory by model.selectedCategory.collectAsState()
    val tagList by model.selectedTags.collectAsState()
    val filters by model.appliedFilters.collectAsState()
    Surface(color = AuctionBG, elevation = 5.dp) {
        // Turning off minimum interactive size enforcement stops Material from growing small
        // controls such as the icon buttons and filter cards to its minimum touch size, which
        // keeps the bar compact.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            // Each keystroke goes straight to setSearchTerm; the field shows searchInput as
            // collected from the model.
            SearchLine(searchInput, unreadNotifications, onSearchUpdated = {
                model.setSearchTerm(it)
            }, onNotificationClicked = onNotificationClicked, onScanQR = onScanQR)
            Spacer(modifier = Modifier.height(8.dp))
            // Passing null through onCategoryClicked stands for "All Categories", so
            // selectCategory must accept null.
            CategoryLine(
                categories = categories,
                selectedCategory = selectedCategory,
                onCategoryClicked = {
                    model.selectCategory(it)
                })
            Spacer(modifier = Modifier.height(8.dp))
            // onTagSelected receives the desired new state, already negated from the current one.
            TagsLine(
                tags = tags,
                selectedTags = tagList,
                onTagSelected = { tag, selected ->
                    model.selectTag(tag, selected)
                },
                onClear = {
                    model.clearTags()
                })
            Spacer(modifier = Modifier.height(8.dp))
            // Only filters present in appliedFilters are drawn, so the set of buttons is
            // controlled by the view model.
            FilterLine(filters = filters, onFilterClicked = onFilterClicked)
        }
        }
    }
}


/**
 * Lays out a notification button with an unread badge, a search field that takes all remaining
 * width through weight(1f), and a QR button, all spaced 8dp apart in one row.
 */
@Composable
internal fun SearchLine(
    search: String,
    unreadNotifications: Int,
    onSearchUpdated: (String) -> Unit,
    modifier: Modifier = Modifier,
    onNotificationClicked: () -> Unit = {},
    onScanQR: () -> Unit = {},
) {
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            IconButton(onClick = onNotificationClicked) {
                // Alignment is set on each child, so the icon stays centered and the badge is
                // pinned to the top-right corner over it.
                Box(contentAlignment = Alignment.TopStart) {
                    Icon(painterResource(id = R.drawable.icon_notification_line), "Notifications",
                        modifier = Modifier.padding(8.dp).size(20.dp).align(Alignment.Center),
                        tint = AuctionIcon)
                    // The badge appears only for a positive count; zero or a negative value shows
                    // just the bell icon.
                    if (unreadNotifications > 0) {
                        Surface(
                            modifier = Modifier.size(18.dp).align(Alignment.TopEnd),
                            shape = CircleShape, color = AuctionRedLabel
                        ) {
                            // Caps the label at three characters: 7 shows "7", 99 shows "99", and
                            // 150 shows "99+".
                            Text(
                                text = if (unreadNotifications > 99) "99+" else unreadNotifications.toString(),
                                modifier = Modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                                color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center)
                        }
                    }
                }
            }
            // Fixed 30dp height to fit the dense text field; weight(1f) lets it stretch between
            // the two icon buttons.
            SearchTextField(
                search = search,
                modifier = Modifier.height(30.dp).weight(1f),
                onSearchUpdated = onSearchUpdated)
            IconButton(onClick = onScanQR) {
                Box(
                    modifier = Modifier.padding(8.dp).size(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(painter = painterResource(R.drawable.icon_qr),
                        contentDescription = "Scan QR",
                        modifier = Modifier.padding(2.dp).fillMaxSize(),
                        tint = AuctionIcon)
                }
            }
        }
}

/**
 * Empty search with no unread notifications: placeholder shown, no badge, no clear button.
 */
@Preview
@Composable
private fun SearchLinePreview() {
    AuctionTheme { Surface(color = AuctionBG, modifier = Modifier.padding(8.dp)) {
            SearchLine("",0, onSearchUpdated = {}, onNotificationClicked = {}, onScanQR = {});
        }
    }
}

/**
 * Non-blank text, so the clear button appears in the trailing slot.
 */
@Preview
@Composable
private fun SearchLineTextPreview() {
    AuctionTheme { Surface(color = AuctionBG, modifier = Modifier.padding(8.dp)) {
            SearchLine("Some text",0, onSearchUpdated = {}, onNotificationClicked = {}, onScanQR = {});
        }
    }
}

/**
 * An unread count of 3 shows the red badge labelled "3".
 */
@Preview
@Composable
private fun SearchLineUnreadPreview() {
    AuctionTheme { Surface(color = AuctionBG, modifier = Modifier.padding(8.dp)) {
            SearchLine("",3, onSearchUpdated = {}, onNotificationClicked = {}, onScanQR = {});
        }
    }
}

/**
 * Search input that keeps its own focus requester so the clear action can return focus to the
 * field.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun SearchTextField(
    search: String,
    modifier: Modifier = Modifier,
    onSearchUpdated: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val requester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current

    // focusRequester is applied before the caller's modifier, so the requester is attached
    // whatever modifier the caller passes.
    DenseOutlinedTextField(
        value = search,
        onValueChange = onSearchUpdated,
        modifier = Modifier
            .focusRequester(requester)
            .then(modifier),
        placeholder = {
            Text(
                text = stringResource(R.string.searchPlaceholder),
                color = Color.Gray,
                fontSize = 16.sp
            )
        },
        leadingIcon = {
            Icon(
                painter = painterResource(R.drawable.icon_search),
                contentDescription = null,
                modifier = Modifier.padding(8.dp),
                tint = AuctionIcon
            )
        },
        trailingIcon = if (search.isNotBlank()) {
            {
                // Clearing sends "" through the normal update path, refocuses the field and hides
                // the keyboard, so the field stays active without covering the list.
                ClearButton(
                    onClick = {
                        onSearchUpdated("")
                        requester.requestFocus()
                        keyboard?.hide()
                    }
                )
            }
        } else null,
        textStyle = TextStyle(
            fontSize = 16.sp
        ),
        keyboardActions = KeyboardActions(onDone = {
            focusManager.clearFocus()
        }),
        singleLine = true,
        maxLines = 1,
        shape = CircleShape,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            backgroundColor = Color.White
        ),
        dense = true
    )
}

/**
 * Draws a horizontally scrolling strip whose first entry, "All Categories", reports null and is
 * highlighted when nothing is selected; each category after it reports itself.
 */
@Composable
internal fun CategoryLine(
    categories: List<AuctionCategory>,
    selectedCategory: AuctionCategory?,
    modifier: Modifier = Modifier,
    onCategoryClicked: (AuctionCategory?) -> Unit,
) {
    // horizontalScroll comes before the caller's modifier, so the scroll applies to the whole
    // card.
    Box(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .then(modifier)
    ) {
        Card(
            shape = RoundedCornerShape(4.dp),
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // IntrinsicSize.Min gives the row a height equal to its text, so the divider's
                // fillMaxHeight matches the label instead of taking all available height.
                Row(
                    modifier = Modifier
                        .height(IntrinsicSize.Min)
                        .clickable { onCategoryClicked(null) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = "All Categories",
                        modifier = Modifier.padding(8.dp),
                        color = AuctionTextPrimary,
                        fontSize = 14.sp,
                        fontWeight = if (selectedCategory == null) {
                            FontWeight.Bold
                        } else {
                            FontWeight.Normal
                        },
                        style = if (selectedCategory == null) {
                            TextStyle(
                                textDecoration = TextDecoration.Underline
                            )
                        } else {
                            TextStyle.Default
                        }
                    )
                    // The divider after "All Categories" is drawn only when at least one category
                    // follows it.
                    if (categories.isNotEmpty()) {
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(vertical = 8.dp)
                                .width(1.dp)
                        )
                    }
                }
                // Selection is matched by id, not by object identity, so a different instance with
                // the same id still shows as selected.
                categories.forEachIndexed { index, category ->
                    val isSelected: Boolean = selectedCategory != null &&
                            category.id == selectedCategory.id
                    Row(
                        modifier = Modifier
                            .height(IntrinsicSize.Min)
                            .clickable { onCategoryClicked(category) },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Text(
                            text = category.name,
                            modifier = Modifier.padding(8.dp),
                            color = AuctionTextPrimary,
                            fontSize = 14.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            style = if (isSelected) {
                                TextStyle(
                                    textDecoration = TextDecoration.Underline
                                )
                            } else {
                                TextStyle.Default
                            }
                        )
                        // Dividers go only between entries: with three categories they follow
                        // indices 0 and 1, and none follows index 2.
                        if (index != categories.lastIndex) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(vertical = 8.dp)
                                    .width(1.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Nothing is selected, so "All Categories" is shown bold and underlined.
 */
@Preview
@Composable
private fun CategoryLinePreview() {
    val categories: List<AuctionCategory> = listOf(
        buildCoreCategory(1L),
        buildCoreCategory(2L),
        buildCoreCategory(3L),
        buildCoreCategory(3L),
    )

    AuctionTheme {
        CategoryLine(
            categories = categories,
            selectedCategory = null,
            onCategoryClicked = {})
    }
}

/**
 * The same instance passed as selectedCategory matches its own id, so the first category is
 * highlighted and "All Categories" is not.
 */
@Preview
@Composable
private fun CategoryLineSelectionPreview() {
    val category = buildCoreCategory(1L)
    val categories: List<AuctionCategory> = listOf(
        category,
        buildCoreCategory(2L),
        buildCoreCategory(3L),
        buildCoreCategory(3L),
    )

    AuctionTheme {
        CategoryLine(
            categories = categories,
            selectedCategory = category,
            onCategoryClicked = {})
    }
}

/**
 * Shows a clear button followed by one pill per tag; a selected pill swaps its background and text
 * colors.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun TagsLine(
    tags: List<String>,
    selectedTags: Set<String>,
    modifier: Modifier = Modifier,
    onClear: () -> Unit,
    onTagSelected: (String, Boolean) -> Unit,
) {
    // The caller's modifier goes on the inner Row, not on the scrolling Box, so padding passed in
    // ends up inside the scrollable content.
    Box(modifier = Modifier.horizontalScroll(rememberScrollState())) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {

            ClearButton(
                color = AuctionDisabledAction,
                onClick = onClear
            )

            tags.forEach {
                // The imported get extension lets the set be indexed by tag; its Boolean result is
                // used as this tag's selected state.
                val isSelected = selectedTags[it]
                // The click reports the opposite of the current state: a selected tag sends false
                // and an unselected one sends true, and the caller decides what changes.
                Card(
                    onClick = { onTagSelected(it, !isSelected) },
                    shape = CircleShape,
                    backgroundColor = if (isSelected) AuctionTextPrimary else Color.White
                ) {

                    Text(
                        text = it,
                        modifier = Modifier.padding(
                            vertical = 8.dp,
                            horizontal = 16.dp
                        ),
                        color = if (isSelected) Color.White else AuctionTextPrimary,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

/**
 * No tags selected, so every pill is white with primary-colored text.
 */
@Preview
@Composable
private fun TagsLinePreview() {
    val tags = listOf("Tag 1", "Tag 2", "Tag 3", "Tag 4", "Some Long Tag 5")

    AuctionTheme {
        TagsLine(
            tags = tags,
            selectedTags = setOf(),
            modifier = Modifier.padding(8.dp),
            onClear = {},
            onTagSelected = { _, _ -> }
        )
    }
}

/**
 * Only "Tag 1" appears filled; the other pills stay white.
 */
@Preview
@Composable
private fun TagsLineSelectedPreview() {
    val tags = listOf("Tag 1", "Tag 2", "Tag 3", "Tag 4", "Some Long Tag 5")

    AuctionTheme {
        TagsLine(
            tags = tags,
            selectedTags = setOf("Tag 1"),
            modifier = Modifier.padding(8.dp),
            onClear = {},
            onTagSelected = { _, _ -> }
        )
    }
}

/**
 * One button per filter in list order inside a horizontal scroll; an empty list leaves an empty
 * row.
 */
@Composable
internal fun FilterLine(
    filters: List<FilterItem>,
    modifier: Modifier = Modifier,
    onFilterClicked: (FilterItem) -> Unit,
) {
    // As in CategoryLine, the scroll is applied before the caller's modifier.
    Box(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .then(modifier)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            filters.forEach {
                FilterButton(filter = it, onClick = onFilterClicked)
            }
        }
    }
}

/**
 * Each card reports its own FilterItem when clicked, and its background depends on the filter's
 * type and response.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun FilterButton(
    filter: FilterItem,
    onClick: (FilterItem) -> Unit,
) {
    // SortBy filters always use the primary color, even with a null response; only non-sort
    // filters depend on response.
    val shouldShowSortFilter = filter.type is FilterType.SortBy
    val shape = RoundedCornerShape(4.dp)

    // Filters without a response (other than sorting) are shown greyed out
    val backgroundColor = if(!shouldShowSortFilter && filter.response == null) {
        Color(0xFF8F9193)
    } else {
        AuctionTextPrimary
    }

    Card(
        onClick = { onClick(filter) },
        shape = shape,
        backgroundColor = backgroundColor
    ) {
        Row(
            modifier = Modifier.padding(
                vertical = 5.dp,
                horizontal = 10.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Copied to a local so the nullable property can be smart-cast for painterResource.
            val icon = filter.icon
            if (icon != null) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.White
                )
            }

            // filter.name is a string resource id resolved here, not display text.
            Text(
                text = stringResource(filter.name),
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * An empty filter list renders the scroll container with no buttons.
 */
@Preview
@Composable
private fun FilterLinePreview() {
    AuctionTheme {
        Surface(color = AuctionBG) {
            FilterLine(filters = listOf(), onFilterClicked = {})
        }
    }
}

/**
 * Builds a full screen from an AuctionViewModel backed by MockAuctionBridgeRepository, a new
 * ItemListViewModel and a started SharedTimer, collecting the model's flows into the screen's
 * parameters.
 */
@Preview
@Composable
private fun ItemsScreenPreview() {
    val model = AuctionViewModel(MockAuctionBridgeRepository())
    val itemListViewModel = ItemListViewModel()
    val sharedTimer = SharedTimer()
    sharedTimer.startTimer()
    val items by model.unfilteredItems.collectAsState()
    val categories by model.categories.collectAsState()
    val tags by model.tags.collectAsState()
    val attendee by model.attendee.collectAsState()

    AuctionTheme {
        ItemsScreen(
            unfilteredItems = items,
            categories = categories,
            attendee = attendee,
            tags = tags,
            itemListViewModel = itemListViewModel,
            sharedTimer = sharedTimer,
        )
    }
}
