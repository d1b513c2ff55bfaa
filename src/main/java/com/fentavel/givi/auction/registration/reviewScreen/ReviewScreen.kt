/*
 * Renders the review step of auction registration as one scrolling column built from the view
 * model's state flows, each collected so the screen recomposes when any of them changes. User
 * actions go either to view model methods or to the caller's callbacks for alerts, bottom sheets
 * and returning to earlier registration screens. Three activity result launchers open payment
 * method screens, and a non-null result from any of them goes to updateNewPaymentMethodResult.
 * Each composition also reports validateReviewScreen through onValidation and, when the gift
 * assist section is hidden, switches gift assist off.
 */
package com.fentavel.givi.auction.registration.reviewScreen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.givi.auction.paymentMethod.NewPaymentMethodContract
import com.fentavel.givi.auction.paymentMethod.NewPaymentMethodInput
import com.fentavel.givi.auction.paymentMethod.PaymentMethodListAccountContract
import com.fentavel.givi.auction.paymentMethod.PaymentMethodListHasAccountInput
import com.fentavel.givi.auction.paymentMethod.PaymentMethodListNoAccountContract
import com.fentavel.givi.auction.paymentMethod.PaymentMethodListNoAccountInput
import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.RegistrationScreen.BottomSheet
import com.fentavel.givi.viewmodel.AlertContent
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

@Composable
fun ReviewScreen(
    viewModel: AuctionRegistrationViewModel,
    onValidation: (Boolean) -> Unit,
    onRequestAlert: (AlertContent) -> Unit,
    onRequestBottomSheet: (BottomSheet) -> Unit,
    onRequestPreviousPage: (RegistrationScreen, Boolean) -> Unit
) {
    val packages by viewModel.packages.collectAsState()
    // Maps keyed by id let the packages section find the package or addon behind each selection;
    // associateBy keeps the last item when two share an id, and both maps are rebuilt on every
    // recomposition.
    val packagesById = packages.associateBy { it.id }
    val addons by viewModel.addons.collectAsState()
    val addonsById = addons.associateBy { it.id }
    val packageSelections by viewModel.packageSelections.collectAsState()
    val addonsSelections by viewModel.addonsSelections.collectAsState()
    val optionalDonation by viewModel.optionalDonation.collectAsState()
    val orgName by viewModel.orgName.collectAsState()
    val giftAssistEnabled by viewModel.giftAssistEnabled.collectAsState()
    val giftAssistText by viewModel.giftAssistText.collectAsState()
    val giftAssistDetails by viewModel.giftAssistDetails.collectAsState()
    val totalPromoDiscounts by viewModel.totalPromoDiscounts.collectAsState()
    val promoDiscounts by viewModel.promoDiscounts.collectAsState()
    val grandTotal by viewModel.grandTotal.collectAsState()
    val billingAddress by viewModel.billingAddress.collectAsState()
    val paymentMethod by viewModel.paymentMethod.collectAsState()
    val useInAuction by viewModel.useInAuction.collectAsState()
    val acceptedPaymentMethods by viewModel.acceptedPaymentMethods.collectAsState()
    // Read directly from the view model rather than collected from a flow like the values above.
    val userAuthenticated = viewModel.userAuthenticated

    // A null result is dropped without calling the view model.
    val newPaymentMethodLauncher = rememberLauncherForActivityResult(NewPaymentMethodContract()) {
        it?.let { paymentMethodResult ->  viewModel.updateNewPaymentMethodResult(paymentMethodResult) }
    }
    val editPaymentMethodLauncher = rememberLauncherForActivityResult(PaymentMethodListNoAccountContract()) {
        it?.let { paymentMethodResult -> viewModel.updateNewPaymentMethodResult(paymentMethodResult) }
    }
    val authenticatedPaymentMethodsLauncher = rememberLauncherForActivityResult(PaymentMethodListAccountContract()) {
        it?.let { paymentMethodResult -> viewModel.updateNewPaymentMethodResult(paymentMethodResult) }
    }

    // Runs during composition, so validation is recomputed and reported again on every
    // recomposition, that is, whenever any collected value changes.
    onValidation(viewModel.validateReviewScreen())

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The order for the review screen is as follows
        // 0. Grand Total
        // 1. Packages and Addons
        // 2. Payment Method
        // 3. Optional Donation
        // 4. Promo Codes
        // 5. Gift Assist

        GrandTotalSection(
            total = grandTotal,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        PackagesAddonsSection(
            packageMap = packagesById,
            addonMap = addonsById,
            selectedPackages = packageSelections,
            selectedAddons = addonsSelections,
            promoDiscounts = promoDiscounts,
            modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp),
            onDeletePackage = {
                if (!viewModel.removePackage(it)) {
                    // A false result from removePackage shows an alert whose positive button
                    // returns the user to the package fields screen, passing false as the second
                    // argument of onRequestPreviousPage.
                    onRequestAlert(
                        ownTicketRemoveAlert(
                            onPositive = { onRequestPreviousPage(
                                RegistrationScreen.PackageFields, false
                            ) }
                        )
                    )
                }
            },
            onDeleteAddon = viewModel::removeAddon,
            onItemClicked = { onRequestPreviousPage(RegistrationScreen.Tickets, false) }
        )
        // The payment method section is shown only when there is an amount to charge; a grand
        // total of 0 hides it.
        if (grandTotal > 0) {
            PaymentMethodSection(
                paymentInfo = paymentMethod,
                useInAuction = useInAuction,
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp),
                orgName = orgName,
                onPaymentMethodClicked = {
                    if (userAuthenticated) {
                        // Signed-in users always get the account list screen, and whatever
                        // buildPaymentMethodResult returns, null included, is passed through
                        // unchanged.
                        authenticatedPaymentMethodsLauncher.launch(
                            PaymentMethodListHasAccountInput(
                                viewModel.buildPaymentMethodResult(),
                                billingAddress,
                                acceptedPaymentMethods
                            )
                        )
                    } else {
                        // For guests, an existing payment method opens the edit list; when
                        // buildPaymentMethodResult returns null the elvis branch opens the new
                        // payment method form, seeded with the billing address instead.
                        viewModel.buildPaymentMethodResult()?.let {
                            editPaymentMethodLauncher.launch(
                                PaymentMethodListNoAccountInput(it, acceptedPaymentMethods)
                            )
                        } ?: newPaymentMethodLauncher.launch(
                            NewPaymentMethodInput(billingAddress, acceptedPaymentMethods)
                        )
                    }
                },
                onUseInAuctionChecked = viewModel::updateUseInAuction
            )
        }
        // The Optional Donation section, Promo Code Section and Gift Assist section are
        // all placed below the Payment Method section.
        OptionalDonationSection(
            donation = optionalDonation,
            modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp),
            onAddClicked = { onRequestBottomSheet(BottomSheet.AddDonation) }
        )

        // Receives totalPromoDiscounts, while the packages section above receives promoDiscounts
        // for its per-item display.
        PromoCodesSection(
            activePromoCodes = totalPromoDiscounts,
            modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp),
            onPromoCodeDeleted = viewModel::removePromoCode,
            onAddClicked = { onRequestBottomSheet(BottomSheet.AddPromoCode) }
        )

        // Gift assist is offered only when its type is not Off and the grand total is above 0, so
        // a free registration never shows it.
        if (giftAssistDetails.type != DiscountType.Off && grandTotal > 0) {
            GiftAssistSection(
                giftAssistText = giftAssistText,
                isGiftAssistEnabled = giftAssistEnabled,
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp),
                onUpdateGiftAssist = viewModel::updateGiftAssistEnabled
            )
        } else {
            // Called as a side effect during composition, so gift assist is set to disabled on
            // every recomposition while the section is hidden; for example, when removals bring
            // the total down to 0, an earlier opt-in does not stay enabled.
            viewModel.updateGiftAssistEnabled(false)
        }
    }
}

/**
 * Builds the alert shown when a package removal is refused; the positive button runs onPositive,
 * and no action is given for the neutral Cancel button.
 */
private fun ownTicketRemoveAlert(onPositive: () -> Unit): AlertContent =
    AlertContent(
        title = "Hold on there...",
        message = "You\u2019re about to remove your own ticket! You need at " +
            "least one ticket with \"This is my ticket\" to continue.",
        positiveButton = "Edit Ticket Details",
        positiveAction = onPositive,
        neutralButton = "Cancel"
    )
