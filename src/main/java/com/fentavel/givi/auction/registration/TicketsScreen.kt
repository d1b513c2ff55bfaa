/*
 * Renders the ticket step of auction registration as one scrolling list: package cards first, then
 * add-on cards, each with a quantity picker. TicketsScreen collects the view model's package,
 * add-on, selection and promo flows and passes plain data and update callbacks down to TicketList,
 * so the list composables hold no state of their own. Each card reads its quantity from a
 * selection map keyed by item id, with a missing id meaning zero. Picker changes go back to the
 * view model, and its new flow values recompose the list. Package cards show a price net of
 * built-in and promo discounts, while add-on cards show the plain price.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration.PromoDiscount
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.androidcore.model.availability.Availability
import com.fentavel.androidcore.model.promo_codes.PromoCode
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.ExpandingText
import com.fentavel.givi.auction.ui.components.QuantityPicker
import com.fentavel.givi.auction.ui.components.TextChip
import com.fentavel.givi.auction.ui.components.quantityResource
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDisabledAction
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.deleteButton
import com.fentavel.givi.auction.ui.theme.giviPurple
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

/**
 * Binds the view model to the stateless TicketList and reports whether the current selections pass
 * validation.
 */
@Composable
fun TicketsScreen(
    viewModel: AuctionRegistrationViewModel,
    onValidation: (Boolean) -> Unit
) {
    // Each collectAsState subscribes to a view model flow, so any new emission recomposes this
    // function and everything below it.
    val packages by viewModel.packages.collectAsState()
    val addons by viewModel.addons.collectAsState()
    val packageSelections by viewModel.packageSelections.collectAsState()
    val addonsSelections by viewModel.addonsSelections.collectAsState()
    val promoDiscounts by viewModel.promoDiscounts.collectAsState()
    val appliedPromoCodes by viewModel.appliedPromoCodes.collectAsState()

    // This runs on every recomposition, so the caller may get the same result many times. Because
    // a selection change emits on a collected flow, the result the caller last received matches
    // the latest selections.
    onValidation(viewModel.validateTicketsScreen())

    TicketList(
        packages = packages,
        addons = addons,
        promoDiscounts = promoDiscounts,
        appliedPromoCodes = appliedPromoCodes,
        packageSelections = packageSelections,
        addonSelections = addonsSelections,
        onPackageSelectionChanged = viewModel::updatePackageSelection,
        onAddonSelectionChanged = viewModel::updateAddonSelection
    )
}

/**
 * Builds the list only from its arguments. Quantities and discounts are looked up here per item,
 * so the cards get plain values.
 */
@Composable
fun TicketList(
    packages: List<Package>,
    addons: List<AuctionRegistrationItem>,
    promoDiscounts: List<PromoDiscount>,
    appliedPromoCodes: List<PromoCode>,
    packageSelections: Map<Long, Int>,
    addonSelections: Map<Long, Int>,
    onPackageSelectionChanged: (Package, Int) -> Unit,
    onAddonSelectionChanged: (AuctionRegistrationItem, Int) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Package rows are keyed by position, not by id, unlike the add-on rows below.
        items(packages.size) {
            val pkg = packages[it]
            val quantity = packageSelections[pkg.id] ?: 0
            // Only the first PromoDiscount whose packageId matches is used. With no match, the
            // promo discount is 0.0.
            val discount = promoDiscounts.find { pd -> pd.packageId == pkg.id }?.discountPerPackage ?: 0.0
            PackageItem(
                item = pkg,
                quantity = quantity,
                promoDiscount = discount,
                appliedPromoCodes = appliedPromoCodes,
                onQuantityUpdated = onPackageSelectionChanged
            )
        }

        // With no add-ons, both the "Add ons" heading and the add-on rows are left out.
        if (addons.isNotEmpty()) {
            item {
                // Package-Addon delimiter
                Text(
                    text = "Add ons",
                    color = auctionTextPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // Keys in a lazy list must be unique, so every add-on needs a distinct id.
            items(addons, key = { it.id }) { item ->
                val quantity = addonSelections[item.id] ?: 0
                AddonItem(
                    item = item,
                    quantity = quantity,
                    onQuantityUpdated = onAddonSelectionChanged
                )
            }
        }
    }
}

/**
 * Wraps the header and picker in a card. The picker callback is bound to this package, so the
 * caller receives the package and the new quantity together.
 */
@Composable
internal fun PackageItem(
    item: Package,
    quantity: Int,
    promoDiscount: Double,
    appliedPromoCodes: List<PromoCode>,
    modifier: Modifier = Modifier,
    onQuantityUpdated: (Package, Int) -> Unit
) {
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        elevation = 8.dp
    ) {
        Column {
            PackageHeader(
                item = item,
                quantity = quantity,
                appliedPromoCodes = appliedPromoCodes,
                promoDiscount = promoDiscount,
                modifier = Modifier.padding(16.dp)
            )
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = auctionDivider,
            )
            QuantityPicker(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                value = quantity,
                range = 0..((item.availability as? Availability.Available)?.quantity ?: 0),
                onValueUpdated = { onQuantityUpdated(item, it) }
            )
        }
    }
}

@Composable
private fun PackageHeader(
    item: Package,
    quantity: Int,
    appliedPromoCodes: List<PromoCode>,
    promoDiscount: Double,
    modifier: Modifier = Modifier
) {
    // The promo discount is subtracted from getDiscountedPrice(quantity) and the result is floored
    // at zero. For example, 50.0 with a promo of 60.0 shows 0.0 rather than a negative price.
    val total = with(item.getDiscountedPrice(quantity)) {
        (this - promoDiscount).coerceAtLeast(0.0)
    }
    // Labels are listed in a fixed order: early bird, then quantity discount, then each applied
    // promo code. The same applied codes are passed to every package card, whether or not a
    // PromoDiscount matched this package.
    val discounts = buildList {
        if (item.hasEarlyBirdDiscount()) add("Early Bird Discount")
        if (item.hasQuantityDiscount(quantity)) add("Quantity Discount")
        appliedPromoCodes.forEach { promoCode -> add(promoCode.code) }
    }
    // For example, an early-bird package with one code "SPRING" gives "Early Bird Discount,
    // Quantity Discount, SPRING" if the quantity discount also applies. An empty list gives null,
    // which hides the label row below.
    val discountsLabel = if (discounts.isEmpty()) null else discounts.joinToString(", ")

    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.Top) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both price texts align by baseline, so the larger total and the smaller
                // struck-through price share one text line.
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = total.printDollars(),
                    color = auctionTextPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // This is an exact Double comparison, so the original price is struck through
                // whenever the computed total differs from item.price at all.
                if (total != item.price) {
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = item.price.printDollars(),
                        color = deleteButton,
                        fontSize = 16.sp,
                        style = TextStyle(textDecoration = TextDecoration.LineThrough)
                    )
                }
            }
            // Only the SoldOut availability shows the chip. Any other non-Available state shows no
            // chip, but its picker range is still 0..0.
            if (item.availability == Availability.SoldOut) {
                TextChip(text = "Sold Out", color = MaterialTheme.colors.error)
            }
        }
        Text(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
            text = item.name,
            color = auctionTextPrimary,
            fontSize = 18.sp
        )
        Row(
            modifier = Modifier.padding(bottom = 8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                modifier = Modifier
                    .size(16.dp)
                    .padding(end = 4.dp),
                painter = painterResource(R.drawable.icon_ticket_fill),
                contentDescription = null,
                tint = auctionDisabledAction
            )
            // numberOfAttendees is passed both as the plural count and as the format argument, so
            // it selects the plural form and also fills the number into the text.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                text = quantityResource(
                    R.plurals.label_tickets_available,
                    item.numberOfAttendees,
                    item.numberOfAttendees
                ),
                color = auctionDisabledAction,
                fontSize = 12.sp
            )
        }
        // Left out entirely when no discount applies, so no blank 8dp gap is added.
        if (discountsLabel != null) {
            Text(
                modifier = Modifier.padding(bottom = 8.dp),
                text = discountsLabel,
                color = giviPurple,
                fontSize = 12.sp
            )
        }
        ExpandingText(item.description, fontSize = 14.sp)
    }
}

/**
 * Same card layout as PackageItem, but availability comes straight from actualAvailable and there
 * is no discount handling.
 */
@Composable
internal fun AddonItem(
    item: AuctionRegistrationItem,
    quantity: Int,
    modifier: Modifier = Modifier,
    onQuantityUpdated: (AuctionRegistrationItem, Int) -> Unit
) {
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        elevation = 8.dp
    ) {
        Column {
            AddonHeader(
                item = item,
                modifier = Modifier.padding(16.dp)
            )
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = auctionDivider,
            )
            QuantityPicker(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                value = quantity,
                range = 0..item.actualAvailable,
                onValueUpdated = { onQuantityUpdated(item, it) }
            )
        }
    }
}

@Composable
private fun AddonHeader(
    item: AuctionRegistrationItem,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier.weight(1f),
                text = item.price.printDollars(),
                color = auctionTextPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The add-on counts as sold out only when actualAvailable is exactly zero.
            if (item.actualAvailable == 0) {
                TextChip(text = "Sold Out", color = MaterialTheme.colors.error)
            }
        }
        Text(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
            text = item.title,
            color = auctionTextPrimary,
            fontSize = 18.sp
        )
        ExpandingText(item.description, fontSize = 14.sp)
    }
}

@Preview
@Composable
private fun PackagePreview() {
    AuctionTheme {

    }
}

@Preview
@Composable
private fun AddonPreview() {
    AuctionTheme {

    }
}
