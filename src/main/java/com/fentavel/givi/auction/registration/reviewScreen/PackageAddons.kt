/*
 * Renders the review screen's list of selected packages and add-ons as swipe-to-delete rows,
 * followed by a subtotal row. PackagesAddonsSection walks the two selection maps, looks each id up
 * in its catalogue map and draws a PackageCell or AddonCell for it. One shared drag state records
 * which row is swiped open. The subtotal is computed separately by calculatePackageAddonTotal,
 * which applies the same per-package promo rule that PackageCell uses for its displayed amount.
 * Deletions are reported to the caller through callbacks and are not applied here.
 */
package com.fentavel.givi.auction.registration.reviewScreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration.PromoDiscount
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.SwipeContainer
import com.fentavel.givi.auction.ui.components.rememberMultipleDragState
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.deleteButton

/**
 * Selection maps go from id to quantity, and the catalogue maps go from id to model. An id whose
 * catalogue entry is missing or null draws no row and adds nothing to the subtotal, so the list
 * and the total stay consistent.
 */
@Composable
fun PackagesAddonsSection(
    packageMap: Map<Long, Package?>,
    addonMap: Map<Long, AuctionRegistrationItem?>,
    selectedPackages: Map<Long, Int>,
    selectedAddons: Map<Long, Int>,
    promoDiscounts: List<PromoDiscount>,
    modifier: Modifier = Modifier,
    onDeletePackage: (packageId: Package) -> Unit,
    onDeleteAddon: (addon: AuctionRegistrationItem) -> Unit,
    onItemClicked: () -> Unit
) {
    // One drag state serves every row, keyed by string. Packages use the "item" prefix and add-ons
    // use the "addon" prefix, so a package and an add-on with the same numeric id never share an
    // open or closed flag.
    val swipeItemDragState = rememberMultipleDragState<String>(true)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header mentions add-ons only when at least one add-on is selected, even if every
        // selected add-on later turns out to be missing from addonMap.
        val packageSectionText = if (selectedAddons.isEmpty()) "Packages" else "Packages & Add-ons"

        Text(
            text = packageSectionText,
            modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
            color = auctionTextPrimary,
            fontSize = 14.sp
        )

        // Rows are drawn in the iteration order of selectedPackages, so the caller's map type
        // decides the on-screen order.
        selectedPackages.forEach { (packageId, quantity) ->

            var promoDiscountPerPackage = 0.0

            // Every promo whose packageId matches is summed, so several promos on one package
            // stack into a single per-unit deduction.
            promoDiscounts.forEach { promoDiscount ->
                if (promoDiscount.packageId == packageId) {
                    promoDiscountPerPackage += promoDiscount.discountPerPackage
                }
            }

            // The promo sum is computed before this lookup, so a package missing from the map is
            // skipped only after its promos are scanned.
            val pkg = packageMap[packageId] ?: return@forEach
            // The key here is built from the selection map's id, while onDelete below closes the
            // key built from the deleted package's own id.
            val isExpanded = swipeItemDragState.isItemOpened("item$packageId")

            PackageCell(
                p = pkg,
                quantity = quantity,
                promoDiscount = promoDiscountPerPackage,
                isExpanded = isExpanded,
                onExpandChanged = { swipeItemDragState.setOpen("item$packageId", it) },
                onDelete = { item ->
                    swipeItemDragState.close("item${item.id}")
                    onDeletePackage(item)
                },
                onItemClicked = onItemClicked
            )

            // A divider follows every drawn row, including the last one before the subtotal.
            Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
        }

        selectedAddons.forEach { (addonId, quantity) ->
            val addon = addonMap[addonId] ?: return@forEach
            // Add-on keys are built from the looked-up item's id rather than from the selection
            // map key.
            val isExpanded = swipeItemDragState.isItemOpened("addon${addon.id}")

            AddonCell(
                item = addon,
                quantity = quantity,
                isExpanded = isExpanded,
                onExpandChanged = { swipeItemDragState.setOpen("addon${addon.id}", it) },
                onDelete = { item ->
                    swipeItemDragState.close("addon${item.id}")
                    onDeleteAddon(item)
                },
                onItemClicked = onItemClicked
            )

            // Each add-on row gets its own divider, the same as the package rows.
            Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
        }

        // The subtotal is recomputed on every recomposition from the same inputs the rows use,
        // rather than by summing the displayed cell values.
        val packageSubtotal = calculatePackageAddonTotal(
            packageMap,
            addonMap,
            selectedPackages,
            selectedAddons,
            promoDiscounts
        )

        PackageSubtotalCell(
            amount = packageSubtotal
        )
    }
}

/**
 * For each package, the unit price comes from getDiscountedPrice(quantity). The summed per-package
 * promos are subtracted from that unit price, the result is floored at zero, and it is multiplied
 * by quantity. Add-ons add price times quantity with no discount. Example: if
 * getDiscountedPrice(3) gives 4.25 and one promo of 1.00 matches, the package line is 3.25 × 3 =
 * 9.75. Adding two add-ons at 2.50 brings the total to 14.75.
 */
private fun calculatePackageAddonTotal(
    packageMap: Map<Long, Package?>,
    addonMap: Map<Long, AuctionRegistrationItem?>,
    packageSelections: Map<Long, Int>,
    addonSelections: Map<Long, Int>,
    promoDiscounts: List<PromoDiscount>
): Double {

    var totalPrice = 0.0

    // Entries whose package is absent or null in packageMap contribute nothing.
    packageSelections.forEach { (packageId, quantity) ->
        val pkg = packageMap[packageId] ?: return@forEach

        // Get the discounted price per package
        val discountedPrice = pkg.getDiscountedPrice(quantity.toInt())

        // Calculate the total promo discount for this specific package
        var promoDiscountTotal = 0.0
        // Promos are matched against the package's own id here, while the section's row loop
        // matches them against the selection key.
        promoDiscounts.forEach { promo ->
            if (promo.packageId == pkg.id) {
                promoDiscountTotal += promo.discountPerPackage
            }
        }

        // Subtract the promo discount from the discounted price
        val discountedPriceWithPromo = discountedPrice - promoDiscountTotal

        // Ensure the price doesn't go negative
        val finalPrice = discountedPriceWithPromo.coerceAtLeast(0.0)

        // Add to the total package price
        totalPrice += finalPrice * quantity
    }

    // Add-on prices are neither discounted nor floored, so a negative price would lower the total.
    addonSelections.forEach { (addonId, quantity) ->
        val addon = addonMap[addonId] ?: return@forEach
        totalPrice += addon.price * quantity
    }

    // Return the total price after all promo discounts have been applied
    return totalPrice
}


/**
 * Shows one selected package as "quantity x name" with its line total. Swiping the row reveals a
 * delete button. The expanded flag is owned by the caller and reported back through
 * onExpandChanged.
 */
@Composable
private fun PackageCell(
    p: Package,
    quantity: Int,
    promoDiscount: Double,
    isExpanded: Boolean,
    onExpandChanged: (isExpanded: Boolean) -> Unit,
    onItemClicked: () -> Unit,
    onDelete: (Package) -> Unit
) {
    // This is a per-unit value. The promo is deducted once per unit and floored at zero, then
    // multiplied by quantity for display, which matches how calculatePackageAddonTotal prices the
    // same package.
    val discountedPrice = (p.getDiscountedPrice(quantity) - promoDiscount).coerceAtLeast(0.0) // Ensure price doesn't go negative

    // The bottom content holds the delete button that becomes visible when the white draggable
    // surface is slid aside. The red backing comes from deleteButton.
    SwipeContainer(
        bottomContent = {
            IconButton(onClick = {
                onDelete(p)
            }) {
                // The icon's content description is fixed English text.
                Icon(
                    painter = painterResource(id = R.drawable.icon_ui_delete),
                    contentDescription = "Delete icon"
                )
            }
        },
        isExpanded = isExpanded,
        onExpandChanged = onExpandChanged,
        backgroundColor = deleteButton,
        draggableContent = {
            Surface(
                modifier = Modifier
                    .clickable(onClick = onItemClicked)
                    .fillMaxSize(),
                color = Color.White
            ) {
                // The name text takes all remaining width through weight, which pushes the price
                // to the trailing edge.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The label combines the quantity and the package name, for example "3 x Test
                    // package".
                    Text(
                        text = "$quantity x ${p.name}",
                        style = TextStyle(
                            color = auctionTextPrimary,
                            fontSize = 16.sp
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 16.dp)
                    )
                    // The line total is shown, so for the preview below the amount is
                    // (getDiscountedPrice(3) − 1.00) × 3.
                    Text(
                        text = (discountedPrice * quantity).printDollars(),
                        style = TextStyle(
                            color = auctionTextPrimary,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        ),
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .wrapContentWidth(align = Alignment.CenterHorizontally)
                    )
                }
            }
        }
    )
}

/**
 * The preview uses three units of a 4.25 package with a 1.00 promo, shown collapsed.
 */
@Preview(showBackground = true, widthDp = 320, name = "Package Cell")
@Composable
fun PackageCellPreview() {
    // The theme wrapper is needed so that the auction colors resolve in the preview.
    AuctionTheme {
        PackageCell(
            p = Package.default().copy(id = 1, name = "Test package", price = 4.25),
            isExpanded = false,
            onExpandChanged = {},
            quantity = 3,
            onDelete = { _ -> },
            promoDiscount = 1.00,
            onItemClicked = {}
        )
    }
}

/**
 * Shows one selected add-on in the same swipeable layout as PackageCell, without any promo
 * handling.
 */
@Composable
private fun AddonCell(
    item: AuctionRegistrationItem,
    quantity: Int,
    isExpanded: Boolean,
    onExpandChanged: (isExpanded: Boolean) -> Unit,
    onItemClicked: () -> Unit,
    onDelete: (AuctionRegistrationItem) -> Unit
) {
    // Delete and expand behave exactly as in PackageCell. The caller closes this row's drag state
    // before forwarding the deletion.
    SwipeContainer(
        bottomContent = {
            IconButton(onClick = {
                onDelete(item)
            }) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_ui_delete),
                    contentDescription = "Delete icon"
                )
            }
        },
        isExpanded = isExpanded,
        onExpandChanged = onExpandChanged,
        backgroundColor = deleteButton,
        draggableContent = {
            Surface(
                modifier = Modifier
                    .clickable(onClick = onItemClicked)
                    .fillMaxSize(),
                color = Color.White
            ) {
                // The layout mirrors the package row: the weighted title on the left and the price
                // on the right.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The label combines the quantity and the add-on title, for example "1 x Test
                    // addon".
                    Text(
                        text = "$quantity x ${item.title}",
                        style = TextStyle(
                            color = auctionTextPrimary,
                            fontSize = 16.sp
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 16.dp)
                    )
                    // This shows item.price as is, while the subtotal uses price multiplied by
                    // quantity.
                    Text(
                        text = "${item.price.printDollars()}",
                        style = TextStyle(
                            color = auctionTextPrimary,
                            fontSize = 16.sp
                        ),
                        modifier = Modifier
                            .padding(end = 16.dp)
                    )
                }
            }
        }
    )
}

/**
 * The preview shows one 2.50 add-on already expanded, so the delete button is visible.
 */
@Preview(showBackground = true, widthDp = 320, name = "Addon Cell")
@Composable
fun AddonCellPreview() {
    // The theme supplies the colors referenced inside AddonCell.
    AuctionTheme {
        AddonCell(
            item = AuctionRegistrationItem.default().copy(
                id = 1,
                title = "Test addon",
                price = 2.50
            ),
            onDelete = { _ -> },
            quantity = 1,
            onItemClicked = {},
            isExpanded = true,
            onExpandChanged = {})
    }
}

/**
 * Draws the final "Subtotal" row with the amount passed in. It performs no calculation itself.
 */
@Composable
private fun PackageSubtotalCell(
    amount: Double
) {
    // The white surface matches the row backgrounds above.
    Surface(color = Color.White) {
        // Padding sits on the row itself, not on the surface.
        Row(
            modifier = Modifier
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weight makes the label fill the row, so the amount aligns to the end.
            Text(
                text = "Subtotal",
                modifier = Modifier
                    .weight(1f),
                color = auctionTextPrimary,
                fontSize = 16.sp
            )
            // Formatting is delegated to printDollars.
            Text(
                text = amount.printDollars(),
                color = auctionTextPrimary,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * The preview renders the subtotal row with a fixed amount.
 */
@Preview(showBackground = true, widthDp = 320, name = "Subtotal Cell")
@Composable
fun PackageSubtotalCellPreview() {
    // The theme wrapper is used for color consistency with the other previews.
    AuctionTheme {
        // The fixed 42.00 exercises formatting only.
        PackageSubtotalCell(
            amount = 42.00
        )
    }
}
