/*
 * Draws an auction bottom navigation bar: a card holding Home, Activity, Cart and Menu tabs, a
 * round bidder-number button overlaid at its bottom centre, and a checkout section that expands
 * above the tabs. Every displayed value is read from an AuctionNavigationState, which
 * rememberAuctionNavigationState keeps across recompositions, and taps are only reported through
 * callbacks. The caller must update the state itself, for example by calling selectTab from
 * onTabClicked, for the highlight to move. When checkout shows, the card's cutout height animates
 * to zero and the card shape becomes a plain rectangle.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.auctionMain.utility.AutoResizeText
import com.fentavel.givi.auction.auctionMain.utility.downTo
import com.fentavel.givi.auction.ui.components.shape.BottomNavCutout
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionIcon

/**
 * Shared by the checkout section's enter and exit transitions; the cutout height animation does
 * not use it and runs on animateDpAsState's default spec.
 */
private const val animationDuration = 250

/**
 * remember returns the same state instance on every recomposition of the caller, so values set
 * through its update methods survive redraws.
 */
@Composable
fun rememberAuctionNavigationState(): AuctionNavigationState {
    return remember { AuctionNavigationState() }
}

/**
 * The opt-in covers the Material Surface overload that takes onClick, used for the floating bidder
 * button.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AuctionNavigation(
    state: AuctionNavigationState,
    modifier: Modifier = Modifier,
    onTabClicked: (AuctionNavigationTab) -> Unit = {},
    onBidderNumberClicked: () -> Unit = {},
    onCheckout: () -> Unit = {}
) {
    // Checkout needs both the flag and a positive balance: with the flag set, a balance of 300.0
    // shows it, while 0.0 or any negative balance keeps it hidden.
    val showCheckout = state.showCheckout && state.balance > 0.0

    // The cutout height animates to 0dp while checkout is shown and back to 40dp when it hides,
    // passing through intermediate values on each frame.
    val heightDp by animateDpAsState(
        targetValue = if (showCheckout) 0.dp else 40.dp,
    )
    // BottomNavCutout is rebuilt with each animated height, so the shape changes frame by frame;
    // only an exact 0.dp switches the card to RectangleShape.
    val cardShape = if (heightDp != 0.dp) BottomNavCutout(heightDp) else RectangleShape
    // The Card is placed first and the Surface second, so the floating button draws over the card;
    // both are aligned to BottomCenter, and the caller's modifier is applied after the card's own
    // modifiers.
    Box(contentAlignment = Alignment.TopStart) {
        /*
        Note that the Card alone handles all the UI but we separate the surface so that it can
        overflow and go over the Card bounds.
         */
        Card(
            shape = cardShape,
            elevation = 10.dp,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .graphicsLayer {
                    // The shadow uses the same cardShape as the card, so it follows the cutout;
                    // the dp value is converted with the layer scope's density.
                    shadowElevation = 30.dp.toPx()
                    shape = cardShape
                    // Turning clipping off keeps the layer from cutting its content to cardShape.
                    clip = false
                }
                .then(modifier)
        ) {

            // Checkout content sits above the tab row, so expanding it makes the card taller
            // without moving the tabs inside the card.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The same showCheckout value drives the cutout animation above, so the section
                // expands while the cutout flattens.
                ExpandableContent(
                    visible = showCheckout,
                    enterDuration = animationDuration,
                    exitDuration = animationDuration
                ) {
                    AuctionNavigationExpandableContent(
                        onCheckout = onCheckout, state = state
                    )
                }
                // The row has five children of weight 1 (Home, Activity, a spacer, Cart, Menu), so
                // each takes a fifth of the width; on a 400dp card that is 80dp each, and the
                // empty middle slot lies under the floating button.
                Row(
                    modifier = Modifier.height(90.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Clipping comes before clickable so the touch ripple stays inside the rounded
                    // corners.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = { onTabClicked(AuctionNavigationTab.HOME) })
                            .weight(1f),
                        contentAlignment = Alignment.Center,
                    ) {

                        // Home tab button and text
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The 24dp icon sits in a 32dp box, the same size given to
                            // DynamicCart, so the labels line up across all tabs.
                            Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                                Icon(
                                    painter = painterResource(R.drawable.icon_home),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    tint = if (state.selection == AuctionNavigationTab.HOME) accessiblePurple else auctionIcon
                                )
                            }
                            // The label uses the same selection test as the icon tint, so the icon
                            // and the text of a tab change colour together.
                            AutoResizeText(
                                text = "Home",
                                fontSizeRange = 14.sp downTo 8.sp,
                                color = if (state.selection == AuctionNavigationTab.HOME) accessiblePurple else auctionIcon,
                                maxLines = 1,
                            )
                        }
                    }
                    // Activity tab button and text
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = { onTabClicked(AuctionNavigationTab.ACTIVITY) })
                            .weight(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Same layout as the Home tab; only the drawable and the tab compared
                            // with state.selection differ.
                            Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                                Icon(
                                    painter = painterResource(R.drawable.icon_my_activity),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    tint = if (state.selection == AuctionNavigationTab.ACTIVITY) accessiblePurple else auctionIcon
                                )
                            }
                            AutoResizeText(
                                text = "Activity",
                                fontSizeRange = 14.sp downTo 8.sp,
                                color = if (state.selection == AuctionNavigationTab.ACTIVITY) accessiblePurple else auctionIcon,
                                maxLines = 1,
                            )
                        }
                    }
                    // This weighted spacer is the centre slot left free for the bidder button.
                    Spacer(modifier = Modifier.weight(1f))
                    // Cart tab button and text
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = { onTabClicked(AuctionNavigationTab.CART) })
                            .weight(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // DynamicCart replaces the plain icon, taking the cart count and
                            // selection state and the same 32dp size as the other icon boxes.
                            DynamicCart(
                                amount = state.cartCount,
                                selected = state.selection == AuctionNavigationTab.CART,
                                modifier = Modifier.size(32.dp)
                            )
                            AutoResizeText(
                                text = "Cart",
                                fontSizeRange = 14.sp downTo 8.sp,
                                color = if (state.selection == AuctionNavigationTab.CART) accessiblePurple else auctionIcon,
                                maxLines = 1,
                            )
                        }
                    }
                    // Menu tab button and text
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = { onTabClicked(AuctionNavigationTab.MENU) })
                            .weight(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Same layout as the Home tab, with the menu drawable and MENU as the
                            // tab compared.
                            Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                                Icon(
                                    painter = painterResource(R.drawable.icon_menu),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    tint = if (state.selection == AuctionNavigationTab.MENU) accessiblePurple else auctionIcon
                                )
                            }
                            AutoResizeText(
                                text = "Menu",
                                fontSizeRange = 14.sp downTo 8.sp,
                                color = if (state.selection == AuctionNavigationTab.MENU) accessiblePurple else auctionIcon,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }

        // floating button
        Surface(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .size(74.dp)
                .align(Alignment.BottomCenter),
            onClick = onBidderNumberClicked,
            shape = CircleShape,
            color = accessiblePurple,
        ) {
            // The enclosing Surface adds 16dp of bottom padding below a 74dp circle, so its slot
            // is 90dp tall at the bottom of the Box, the same height as the tab row, and the
            // circle's top lines up with the row's top edge.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The bidder number uses a plain Text at a fixed 26sp, unlike the tab labels,
                // which are given a 14sp to 8sp range.
                Text(
                    text = state.bidderNumber.toString(),
                    fontSize = 26.sp,
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    maxLines = 1,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

/*
 Previews
 */
@Composable
private fun AuctionNavigationPreview() {
    // The state is filled through its update methods after remember, so the bar composes with
    // bidder 123, five cart items and the chosen tab.
    val state = rememberAuctionNavigationState()
    state.updateBidderNumber(123)
    state.updateCartCount(5)
    state.selectTab(AuctionNavigationTab.HOME)
    AuctionTheme {
        // Wiring onTabClicked to selectTab lets a tap move the highlight in the preview.
        AuctionNavigation(
            state = state,
            onTabClicked = { state.selectTab(it) }
        )
    }
}

/**
 * Same setup as the Home preview, with ACTIVITY as the selected tab.
 */
@Composable
private fun AuctionNavigationPreviewActivity() {
    val state = rememberAuctionNavigationState()
    state.updateBidderNumber(123)
    state.updateCartCount(5)
    state.selectTab(AuctionNavigationTab.ACTIVITY)
    AuctionTheme {
        AuctionNavigation(
            state = state,
            onTabClicked = { state.selectTab(it) }
        )
    }
}

/**
 * Same setup as the Home preview, with CART as the selected tab.
 */
@Composable
private fun AuctionNavigationPreviewCart() {
    val state = rememberAuctionNavigationState()
    state.updateBidderNumber(123)
    state.updateCartCount(5)
    state.selectTab(AuctionNavigationTab.CART)
    AuctionTheme {
        AuctionNavigation(
            state = state,
            onTabClicked = { state.selectTab(it) }
        )
    }
}

/**
 * Same setup as the Home preview, with MENU as the selected tab.
 */
@Composable
private fun AuctionNavigationPreviewMenu() {
    val state = rememberAuctionNavigationState()
    state.updateBidderNumber(123)
    state.updateCartCount(5)
    state.selectTab(AuctionNavigationTab.MENU)
    AuctionTheme {
        AuctionNavigation(
            state = state,
            onTabClicked = { state.selectTab(it) }
        )
    }
}

// Checkout bar preview
@Composable
private fun AuctionNavigationCheckoutPreview() {
    val state = rememberAuctionNavigationState()
    state.updateBidderNumber(123)
    state.updateCartCount(5)
    state.selectTab(AuctionNavigationTab.HOME)
    // A positive balance meets the balance part of the checkout condition in AuctionNavigation;
    // the showCheckout flag is not set here.
    state.updateBalance(300.0)
    AuctionTheme {
        // The bar is placed as a Scaffold bottomBar, so it appears at the screen bottom, and the
        // Scaffold's inner padding is applied to the empty content Box.
        Scaffold(
            bottomBar = {
                AuctionNavigation(
                    state = state,
                    onTabClicked = { state.selectTab(it) }
                )
            }
        ) { Box(Modifier.padding(it)) }
    }
}
