/*
 * Renders two tabs, Credit Card then eCheck. Each tab is marked selected by comparing selectedTab
 * with its own enum value, and its click goes through a remembered handler that reports that value
 * to onTabSelected. Each tab's enabled flag also picks its unselected text color.
 */
package com.fentavel.givi.auction.paymentMethod

import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary

/**
 * Tab strip content for the payment-method header.
 *
 * The click handlers are remembered per tab and recreated only when
 * [onTabSelected] changes.
 */
internal class HeaderTabs(
    private val selectedTab: PaymentTabSelection,
    private val cardEnabled: Boolean,
    private val onTabSelected: (PaymentTabSelection) -> Unit,
    private val eCheckEnabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Keyed on onTabSelected, so the same handler instance survives recompositions until the
        // callback itself changes.
        val creditCardSelectedLambda = remember(onTabSelected) {
            CreditCardTabSelect(onTabSelected)
        }

        // When unselected, a disabled tab uses the secondary text color and an enabled one uses
        // the primary color.
        Tab(
            selected = selectedTab == PaymentTabSelection.CREDIT_CARD,
            onClick = creditCardSelectedLambda,
            enabled = cardEnabled,
            selectedContentColor = auctionStdAction,
            unselectedContentColor = if (cardEnabled) {
                auctionTextPrimary
            } else {
                auctionTextSecondary
            },
        ) {
            Text("Credit Card")
        }

        // Uses the same remember pattern as the credit card handler, with its own separate key.
        val eCheckSelectedLambda = remember(onTabSelected) {
            ECheckTabSelect(onTabSelected)
        }

        Tab(
            selected = selectedTab == PaymentTabSelection.ECHECK,
            onClick = eCheckSelectedLambda,
            enabled = eCheckEnabled,
            selectedContentColor = auctionStdAction,
            unselectedContentColor = if (eCheckEnabled) {
                auctionTextPrimary
            } else {
                auctionTextSecondary
            },
        ) {
            Text("eCheck")
        }
    }
}
