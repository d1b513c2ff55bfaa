/*
 * Shows an event's details in Compose, starting from either an event id or an already loaded
 * Event. The id-based overload asks EventDetailsViewModel for the event and passes the result to
 * the Event-based overload, which puts a scrollable image carousel and info card inside a modal
 * bottom sheet layout. The bottom bar's enter button opens the ENTER_AUCTION sheet through the
 * shared details state, and each sheet action hides the sheet before calling the caller's
 * callback. Back presses close an open sheet first and call onClose only when the sheet is hidden.
 * Each overload shows a LoadingDialog while its own view model reports loading.
 */
package com.fentavel.givi.activity.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.fentavel.androidcore.func.extensions.print
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.givi.R
import com.fentavel.givi.activity.search.state.EventDetailsSheet
import com.fentavel.givi.activity.search.state.rememberEventDetailsState
import com.fentavel.givi.auction.ui.components.ExpandingText
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.button.GiviOutlinedButton
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.auction.ui.giviTheme.giviTextPrimary
import com.fentavel.givi.func.extensions.aspectFill
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.model.search.EventDetails
import com.fentavel.givi.repository.provider.SearchRepositoryProvider
import com.fentavel.givi.repository.provider.TicketCodeRepositoryProvider
import com.fentavel.givi.viewmodel.EventDetailsViewModel
import com.fentavel.givi.viewmodel.TicketCodeViewModel

/**
 * Loads the event by id and renders nothing but an optional loading dialog until the view model's
 * callback delivers a result.
 */
@Composable
fun EventDetailsScreen(
    eventId: Long,
    eventDetailsViewModel: EventDetailsViewModel = viewModel(factory = EventDetailsViewModel.Factory(SearchRepositoryProvider.repo)),
    onRegister: () -> Unit = { },
    onPreview: () -> Unit = { },
    onClose: () -> Unit = { },
    onFindTicket: () -> Unit = { }
) {
    // Starts as null, so the details screen below is not composed until the fetch callback assigns
    // a value.
    var event by remember { mutableStateOf<Event?>(null) }
    // The effect restarts only when the view model instance changes, not when eventId changes, so
    // a new id with the same view model does not trigger another fetch.
    LaunchedEffect(eventDetailsViewModel) { eventDetailsViewModel.getEventDetails(eventId) { event = it } }
    val loading by eventDetailsViewModel.loading.collectAsState()
    if (loading) LoadingDialog()
    // The arguments are positional, so onFindTicket comes before onClose here to match the
    // parameter order of the Event-based overload.
    event?.let { EventDetailsScreen(it, onRegister, onPreview, onFindTicket, onClose) }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun EventDetailsScreen(
    event: Event,
    onRegister: () -> Unit = { },
    onPreview: () -> Unit = { },
    onFindTicket: () -> Unit = { },
    onClose: () -> Unit = { }
) {
    val state = rememberEventDetailsState()
    // A separate view model whose loading flow drives a second LoadingDialog, independent of the
    // event fetch above.
    val ticketModel = viewModel<TicketCodeViewModel>(factory = TicketCodeViewModel.Factory(TicketCodeRepositoryProvider.repo))
    val loading by ticketModel.loading.collectAsState()
    if (loading) LoadingDialog()
    // Read once per composition, so the sheet content below switches whenever the state's
    // bottomSheet value changes.
    val sheet = state.bottomSheet

    // don't allow the user to back out if the bottom sheet is open, instead just collapse it
    BackHandler {
        if (state.bottomSheetVisible) state.hideBottomSheet() else onClose()
    }

    // Only the ENTER_AUCTION case supplies sheet content; any other sheet value renders an empty
    // sheet.
    ModalBottomSheetLayout(
        sheetContent = {
            when (sheet) {
                EventDetailsSheet.ENTER_AUCTION -> {
                    EnterAuctionBottomSheet(
                        event,
                        { state.hideBottomSheet() },
                        {
                            // The sheet is hidden before the callback runs, so it is already
                            // closing if the callback navigates away.
                            state.hideBottomSheet()
                            onRegister()
                        },
                        {
                            state.hideBottomSheet()
                            onFindTicket()
                        }
                    )
                }
                else -> {}
            }
        },
        sheetState = state.bottomSheetState,
        sheetShape = RectangleShape,
        sheetElevation = 8.dp,
        content = {
            Scaffold(bottomBar = {
                BottomButtons(enterAuction = { state.showBottomSheet(EventDetailsSheet.ENTER_AUCTION) }, preview = onPreview)
            }) {
                // Passing the Scaffold padding keeps the scrolling content from being hidden under
                // the bottom button bar.
                DetailsContent(event.baseEvent, Modifier.padding(it))
            }
        }
    )
}

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun DetailsHeader(details: EventDetails) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A width-to-height ratio of 1.6666666f gives, for example, a 360dp wide box a height of
        // about 216dp; the grey background shows when there are no images or before they load.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.6666666f)
                .background(Color(0xFF8E9DA5)), contentAlignment = Alignment.TopStart
        ) {
            val state = rememberPagerState()
            // One page per image; with an empty image list the pager has zero pages and only the
            // background is visible.
            HorizontalPager(count = details.images.size, modifier = Modifier.fillMaxSize(), state = state) {
                val image = details.images[it]
                AsyncImage(

                    model = ImageRequest.Builder(LocalContext.current)
                        .data(image.url)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    contentScale = ContentScale.aspectFill,
                    modifier = Modifier.fillMaxSize()
                )
            }
            // The dots are drawn only for two or more images, since a single page needs no
            // position indicator.
            if (details.images.size > 1)
                HorizontalPagerIndicator(modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp), pagerState = state, activeColor = Color.White)
        }


        // display essential info
        Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(0.dp)) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = details.organizationName, color = giviTextPrimary, fontSize = 14.sp)
                Text(text = details.name, color = giviTextPrimary, fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
                // The venue line is shown only when hasDataIgnoreCountry reports usable address
                // data.
                if (details.venue.hasDataIgnoreCountry()) {
                    Text(text = details.venue.print(), color = giviTextPrimary, fontSize = 14.sp)
                }
                // Skipped when either dates or its start is null; otherwise the start is formatted
                // with the given pattern in the event's own time zone.
                details.dates?.start?.let {
                    Text(text = it.print("MM/dd/yyyy @ hh:mm a z", details.timeZone), color = giviTextPrimary, fontSize = 14.sp)
                }
            }
        }
    }
}

@Composable
private fun DetailsContent(details: EventDetails, modifier: Modifier = Modifier) {
    // The header and description scroll together as one column with 16dp between them.
    Column(modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        DetailsHeader(details)
        // An empty description produces no surface at all; a longer one is cut to four lines by
        // ExpandingText until it is expanded.
        if (details.description.length > 0)
            Surface(Modifier.fillMaxWidth()) {
                ExpandingText(
                    text = details.description, Modifier.padding(16.dp), fontSize = 18.sp, giviTextPrimary, 14.sp,
                    lineCutoff = 4
                )
            }
    }
}

/**
 * Builds one line by joining addressOne and cityStateZip and skipping either part when it is null.
 * For example, "A" and "B" give "A B", addressOne alone gives "A " with a trailing space, and two
 * nulls give an empty string.
 */
fun Address.print(): String {
    return buildString {
        addressOne?.let { append("$it ") }
        cityStateZip?.let { append(it) }
    }
}

@Composable
private fun BottomButtons(enterAuction: () -> Unit, preview: () -> Unit) {
    // Only the top corners are rounded, so the card reads as a panel attached to the bottom edge.
    Card(
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        elevation = 8.dp
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The outlined preview button sits above the filled enter button, and both take the
            // full card width.
            GiviOutlinedButton(onClick = preview, Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.preview_auction), textAlign = TextAlign.Center)
            }
            GiviButton(onClick = enterAuction, Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.enter_auction), textAlign = TextAlign.Center)
            }
        }
    }
}

@Preview
@Composable
private fun EventDetailsPreview() {
    GiviTheme { }
}
