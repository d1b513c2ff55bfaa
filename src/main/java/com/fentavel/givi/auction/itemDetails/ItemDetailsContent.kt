/*
 * Builds the item-details screen of an auction: a header image pager, the title, tags and
 * description, and a footer action sheet for bidding, buying or contributing. ItemDetailsScreen
 * collects the item flow and keeps a per-screen state from rememberItemDetailsState. It passes
 * that state to Footer, and Footer sends the user's action through onItemAction to the view model.
 * The response handlers then use the same state to show an alert or snackbar, call allowItemUpdate
 * and collapse the sheet. Two scrims and a sliding bid panel are layered over the Scaffold, and
 * the footer's measured height is fed back as bottom padding for the scrolling text.
 */
package com.fentavel.givi.auction.itemDetails

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.fentavel.androidcore.func.extensions.nullIfBlank
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.attendee.auction.toLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.AuctionItemPurchaseAttribute
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.auction_item.asAuction
import com.fentavel.givi.R
import com.fentavel.givi.activity.ZoomableGalleryActivity
import com.fentavel.givi.auction.auctionMain.actionSheet.ActionSheetCard
import com.fentavel.givi.auction.auctionMain.actionSheet.state.ActionSheetState
import com.fentavel.givi.auction.auctionMain.actionSheet.state.rememberActionAreaStateSafe
import com.fentavel.givi.auction.auctionMain.bridge.AuctionItemActionResponseData
import com.fentavel.givi.auction.auctionMain.bridge.MockAuctionBridgeRepository
import com.fentavel.givi.auction.auctionMain.navigation.AuctionViewModel
import com.fentavel.givi.auction.ui.components.AlertControlled
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDisabledAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.saveYellow
import com.fentavel.givi.func.createGifLoaderRequest
import com.fentavel.givi.func.extension.modifyIf
import com.fentavel.givi.func.extensions.aspectFill
import com.fentavel.givi.func.extensions.iconResource

@Composable
fun ItemDetailsScreen(
    viewModel: AuctionItemDetailsViewModel,
    auctionViewModel: AuctionViewModel,
    itemId: Long,
    onExit: () -> Unit,
) {
    // The item is a delegated state, so each read goes through the flow's current value; that is
    // why later uses repeat the !! after the null check.
    val item by viewModel.getItemDetails(itemId).collectAsState()
    // Nothing is drawn, not even the loading dialog, until the flow emits a non-null item.
    if (item == null) return

    val state = rememberItemDetailsState(item!!, viewModel, auctionViewModel)
    val showBids = remember { mutableStateOf(false) }
    // Animates from 0 to 1 when the bid panel opens and back to 0 when it closes; Scrim reads the
    // in-between values to fade.
    val bidScrim = animateFloatAsState(targetValue = if (showBids.value) 1f else 0f)
    // Dims the content only while the sheet is at the ACTION expand level, so the scrim fades in
    // as the sheet opens to it.
    val actionScrim = animateFloatAsState(
        targetValue = if (state.sheetState.expandLevel == ActionSheetState.ExpandLevel.ACTION) 1f else 0f
    )

    // Keyed on the item, so every new emission is pushed into the sheet state and the sheet
    // reflects fresh bid or price data.
    LaunchedEffect(item) { state.sheetState.updateItem(item!!) }

    val isLoading = viewModel.loading.collectAsState()
    val isLoadingAuction = auctionViewModel.loading.collectAsState()
    // Either view model's loading flag shows the dialog, because actions run on auctionViewModel
    // while details load on viewModel.
    if (isLoading.value || isLoadingAuction.value) {
        LoadingDialog()
    }

    // Back closes the bid panel first if it is open; only a second press exits. The action sheet
    // is not collapsed here.
    BackHandler {
        if (showBids.value) {
            showBids.value = false
        } else {
            onExit()
        }
    }

    if (state.alertState.visibility) {
        AlertControlled(state = state.alertState)
    }

    Box {
        Scaffold(
            scaffoldState = state.scaffoldState,
            snackbarHost = { hostState ->
                SnackbarHost(hostState) { data -> ItemDetailsSnackbar(data, state) }
            },
            backgroundColor = Color.White,
        ) { values ->
            val bottomHeight = remember { mutableStateOf(0.dp) }
            val localDensity = LocalDensity.current
            Box(Modifier.fillMaxHeight()) {
                // Wires the save button to follow or unfollow on the details view model: true
                // follows, false unfollows.
                ItemDetailsContent(
                    item = item!!,
                    paddingValues = values,
                    bottomPadding = bottomHeight.value,
                    onItemSaved = { savedItem, follow -> if (follow) viewModel.followItem(savedItem.id) else viewModel.unfollowItem(savedItem.id) },
                    onExit = onExit,
                )

                // Drawn after the content and before the footer, so it dims the content but not
                // the sheet; tapping it at full opacity collapses the action.
                Scrim(actionScrim.value) { state.sheetState.collapseAction() }

                Footer(
                    item = item!!,
                    state = state,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onShowBids = { showBids.value = true },
                    onMeasure = { height -> bottomHeight.value = with(localDensity) { height.toDp() } },
                )
            }
        }

        val transaction = item!!.transactionalDetails
        val attendee = viewModel.attendee.collectAsState()
        // Placed outside the Scaffold so it covers the footer too; a tap at full opacity closes
        // the bid panel.
        Scrim(bidScrim.value, onClick = { showBids.value = false })
        // The bid panel exists only for auction items; other transaction types get the scrim state
        // but never show a panel.
        if (transaction is TransactionalDetails.Auction) {
            AnimatedVisibility(
                visible = showBids.value,
                modifier = Modifier.align(Alignment.CenterEnd),
                enter = slideInHorizontally(initialOffsetX = { it }),
                exit = slideOutHorizontally(targetOffsetX = { it }),
            ) {
                BidActivityPanel(item!!, attendee.value, modifier = Modifier.width(220.dp))
            }
        }

        // Added last so error popups from both view models draw above the scrim and the bid panel.
        ErrorPopupContainer(viewModel)
        ErrorPopupContainer(auctionViewModel)
    }
}

/**
 * Lays out the header and body without the footer; the defaults let it render on its own, with no
 * padding and no-op callbacks.
 */
@Composable
fun ItemDetailsContent(
    item: AuctionItem,
    paddingValues: PaddingValues = PaddingValues(),
    bottomPadding: Dp = Dp.Unspecified,
    onItemSaved: (item: AuctionItem, newValue: Boolean) -> Unit = { _, _ -> },
    onExit: () -> Unit = {},
) {
    val context = LocalContext.current
    Column {
        Header(
            item = item,
            onImageClicked = { page ->
                val urls = item.images.map { it.url }
                val intent = ZoomableGalleryActivity.newIntent(context, urls, page)
                ContextCompat.startActivity(context, intent, null)
            },
            onExit = onExit,
        )
        Content(
            item = item,
            modifier = Modifier.padding(paddingValues),
            bottomPadding = bottomPadding,
            onItemSaved = onItemSaved,
        )
    }
}

/**
 * Has three cases: a value strictly between 0 and 1 draws a fading overlay with no click handler;
 * exactly 1 draws the full 0.7-alpha overlay that reacts to taps; 0 draws nothing.
 */
@Composable
private fun Scrim(scrimAmount: Float, onClick: () -> Unit = {}) {
    return when {
        // Alpha scales with the animation, e.g. 0.5 gives 0.7 × 0.5 = 0.35.
        scrimAmount > 0 && scrimAmount < 1 -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.7f * scrimAmount)
                    .background(Color.Black)
            )
        }
        // Only at the settled value 1 is the overlay clickable, so taps during the fade do not
        // trigger onClick.
        scrimAmount == 1f -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.7f)
                    .background(Color.Black)
                    .clickable(onClick = onClick)
            )
        }
        else -> {}
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Header(
    item: AuctionItem,
    onImageClicked: (position: Int) -> Unit,
    onExit: () -> Unit = {},
) {
    // The header has a fixed height of 200.dp whether it shows photos or an icon.
    Box(
        modifier = Modifier
            .height(200.dp)
            .fillMaxWidth()
    ) {
        if (item.images.isNotEmpty()) {
            // The page count is read from a lambda, so it follows the current images list size.
            val pagerState = rememberPagerState { item.images.size }

            HorizontalPager(state = pagerState) { page ->
                val resource = item.images[page]
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(resource.url)
                        .crossfade(true)
                        .build(),
                    imageLoader = createGifLoaderRequest(LocalContext.current),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { onImageClicked(page) },
                    contentScale = aspectFill,
                )
            }

            // Page dots appear only when there is more than one image; with one image there is
            // nothing to swipe to.
            if (item.images.size > 1) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Draws one dot per image; the dot matching pagerState.currentPage is white
                    // and the others are light gray.
                    repeat(item.images.size) { current ->
                        val dotColor = if (pagerState.currentPage == current) {
                            Color.White
                        } else {
                            Color.LightGray
                        }

                        Box(
                            modifier = Modifier
                                .padding(2.dp)
                                .clip(CircleShape)
                                .background(dotColor)
                                .size(8.dp)
                        )
                    }
                }
            }
        } else {
            // With no images, a category-style icon resource is centered in the header instead.
            val resId = item.iconResource
            Image(
                painter = painterResource(id = resId),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
            )
        }

        // Declared last in the Box, so the back button draws over the pager.
        IconButton(
            onClick = onExit,
            modifier = Modifier.align(Alignment.TopStart),
        ) {
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
        }
    }
}

@Composable
private fun Content(
    item: AuctionItem,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = Dp.Unspecified,
    onItemSaved: (item: AuctionItem, newValue: Boolean) -> Unit = { _, _ -> },
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Takes the remaining width so that the save button keeps its size next to a long
            // title.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "#${item.itemNumber} \u2022 ${item.title}",
                    color = auctionTextPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = auctionTextPrimary)) { append(item.category.name) }
                        // The colon and tags are added only when tags exist, giving e.g. "Art:
                        // oil,framed" with a comma and no space between tags; otherwise only the
                        // category name is shown.
                        if (item.searchTags.isNotEmpty()) {
                            append(": ")
                            withStyle(SpanStyle(color = auctionDisabledAction)) {
                                append(item.searchTags.joinToString(","))
                            }
                        }
                    },
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            FloatingActionButton(
                onClick = { onItemSaved(item, !item.isFollowing) },
                modifier = Modifier.padding(16.dp),
                backgroundColor = Color.White,
            ) {
                val icon = if (item.isFollowing) {
                    R.drawable.icon_save_filled
                } else {
                    R.drawable.icon_save
                }
                val color = if (item.isFollowing) {
                    saveYellow
                } else {
                    auctionDisabledAction
                }
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    tint = color,
                )
            }
        }
        // The order of the modifiers matters: the footer height, if known, is applied first and
        // then a further 32.dp, so the scrolled text can clear the overlaid footer.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .modifyIf(bottomPadding != Dp.Unspecified) { padding(bottom = bottomPadding) }
                .padding(bottom = 32.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // The donor line appears only when itemDonor is non-null and nullIfBlank returns a
            // value for it.
            item.itemDonor?.nullIfBlank()?.let {
                Text(
                    text = "Donated by: $it",
                    color = auctionTextPrimary,
                    fontSize = 16.sp,
                )
            }
            // A blank description is skipped entirely, including its 32.dp bottom gap.
            if (item.description.isNotBlank()) {
                Text(
                    text = item.description,
                    modifier = Modifier.padding(bottom = 32.dp),
                    color = auctionTextPrimary,
                    fontSize = 16.sp,
                )
            }
        }
    }
}

/**
 * Builds the action-sheet footer from the current attendee and item. It keeps local copies of the
 * picker value and attribute for onAction, and it reports its own height through onMeasure.
 */
@Composable
private fun Footer(
    item: AuctionItem,
    state: ItemDetailsState,
    modifier: Modifier = Modifier,
    onShowBids: () -> Unit = {},
    onMeasure: (height: Float) -> Unit = {},
) {
    val attendee = state.auctionViewModel.attendee.collectAsState()
    // When no attendee is loaded, the action state is built from AttendeeLink.default().
    val linkAttendee = attendee.value?.toLink() ?: AttendeeLink.default()

    // Is rebuilt from the item, state.updateCounter and the attendee link, so the action area can
    // be refreshed through the shared state.
    val actionAreaState = rememberActionAreaStateSafe(item, state.updateCounter, linkAttendee)
    val pickerValue = remember { mutableStateOf(actionAreaState.pickerValue) }
    val selectedAttribute = remember { mutableStateOf(actionAreaState.selectedAttribute) }
    // Both values are mirrored into local state whenever the action area changes them, and
    // onAction reads these mirrors at the time of the tap.
    LaunchedEffect(actionAreaState.pickerValue) { pickerValue.value = actionAreaState.pickerValue }
    LaunchedEffect(actionAreaState.selectedAttribute) { selectedAttribute.value = actionAreaState.selectedAttribute }
    // Recalculates the minimum bid for each new item; bidder number 0 is used when no attendee is
    // loaded. Non-auction items skip this.
    LaunchedEffect(item) {
        item.transactionalDetails.asAuction()?.let {
            actionAreaState.updateMinimumBid(it.nextBidForAttendee(attendee.value?.bidderNumber ?: 0))
        }
    }

    ActionSheetCard(
        state = state.sheetState,
        areaState = actionAreaState,
        modifier = modifier.onGloballyPositioned { onMeasure(it.size.height.toFloat()) },
        showBidsButton = true,
        onAction = {
            onItemAction(item, state, pickerValue.value, selectedAttribute.value)
        },
        onNavigationButton = { state.sheetState.toggleExpandLevel() },
        onShowBids = onShowBids,
        onBuyItNow = { updatedItem ->
            updatedItem.transactionalDetails.asAuction()?.buyItNowPrice?.takeIf { it > 0 }?.let { buyNow ->
                actionAreaState.updatePickerValue(buyNow)
                // The action uses the composed item rather than updatedItem, so the type check in
                // onItemAction follows the composed item's details.
                onItemAction(item, state, buyNow)
            }
        },
    )
}

/**
 * Routes the action by transaction type to placeBid, purchase or contribute on auctionViewModel,
 * and gives each a handler for the response. Any other type does nothing.
 */
private fun onItemAction(
    item: AuctionItem,
    state: ItemDetailsState,
    value: Double,
    attribute: AuctionItemPurchaseAttribute.Option? = null
) {
    when (val details = item.transactionalDetails) {
        is TransactionalDetails.Auction -> {
            state.auctionViewModel.placeBid(item.id, value) { response ->
                handleBidResponse(state, response)
            }
        }
        is TransactionalDetails.Purchase -> {
            // The value is truncated to an Int here, e.g. 2.9 becomes 2, and the attribute is sent
            // by name, or null when none is picked.
            state.auctionViewModel.purchase(item.id, value.toInt(), attribute?.name) { response ->
                handlePurchaseResponse(state, response)
                // Runs after the handler for both success and error, so on an error
                // allowItemUpdate is reached from both places.
                state.allowItemUpdate()
            }
        }
        // A need without a fixed price takes the entered amount, otherwise its price
        is TransactionalDetails.FundANeed -> {
            // For example, a price of 25.0 sends 25.0 whatever the picker holds, while 0.0 sends
            // the picker value.
            if (details.price == 0.0) {
                state.auctionViewModel.contribute(item.id, value) { response ->
                    handleContributionResponse(state, response)
                    state.allowItemUpdate()
                }
            } else {
                state.auctionViewModel.contribute(item.id, details.price) { response ->
                    handleContributionResponse(state, response)
                    state.allowItemUpdate()
                }
            }
        }
        else -> {}
    }
}

/**
 * Either outcome calls allowItemUpdate inside the handler; only success also shows the snackbar at
 * the response level and collapses the sheet.
 */
private fun handleBidResponse(state: ItemDetailsState, response: AuctionItemActionResponseData) {
    when (response) {
        is AuctionItemActionResponseData.Error -> {
            // An error opens the controlled alert, which the screen shows because
            // alertState.visibility becomes set.
            state.alertState.showAlert("Whoops!", response.message)
            state.allowItemUpdate()
        }
        is AuctionItemActionResponseData.Success -> {
            state.showSnack(response.message, response.level)
            state.allowItemUpdate()
            state.sheetState.collapseAction()
        }
    }
}

/**
 * On success this only shows the snackbar and collapses the sheet; its caller calls
 * allowItemUpdate afterward.
 */
private fun handlePurchaseResponse(state: ItemDetailsState, response: AuctionItemActionResponseData) {
    when (response) {
        is AuctionItemActionResponseData.Error -> {
            state.alertState.showAlert("Whoops!", response.message)
            state.allowItemUpdate()
        }
        is AuctionItemActionResponseData.Success -> {
            state.showSnack(response.message, response.level)
            state.sheetState.collapseAction()
        }
    }
}

/**
 * Works the same way as the purchase handler; the contribute callbacks in onItemAction call
 * allowItemUpdate after it.
 */
private fun handleContributionResponse(state: ItemDetailsState, response: AuctionItemActionResponseData) {
    when (response) {
        is AuctionItemActionResponseData.Error -> {
            state.alertState.showAlert("Whoops!", response.message)
            state.allowItemUpdate()
        }
        is AuctionItemActionResponseData.Success -> {
            state.showSnack(response.message, response.level)
            state.sheetState.collapseAction()
        }
    }
}

// region Preview

@Composable
@Preview
private fun ItemContentPreview() {
    // Both view models are built on the mock repository, so the preview renders item 1 without
    // network access.
    val viewModel = AuctionItemDetailsViewModel(MockAuctionBridgeRepository())
    val auctionViewModel = AuctionViewModel(MockAuctionBridgeRepository())
    AuctionTheme {
        ItemDetailsScreen(viewModel, auctionViewModel, 1L, onExit = {})
    }
}

// endregion
