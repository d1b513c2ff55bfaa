/*
 * Renders the review-screen section that lists the applied promo codes with their discounts,
 * followed by a row for adding another code. PromoCodesSection keeps one drag state for the whole
 * list and gives each PromoCodeCell its open flag plus a setter, so every cell's swipe-open state
 * lives in that single object. Each cell shows the code and its negated discount in a swipeable
 * row, and the delete button revealed by the swipe reports the PromoCode upward. The section only
 * forwards delete and add events, so the caller must change activePromoCodes. Two previews render
 * sample data inside AuctionTheme.
 */
package com.fentavel.givi.auction.registration.reviewScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.discount.DiscountType
import com.fentavel.androidcore.model.promo_codes.PromoCode
import com.fentavel.givi.auction.registration.reviewScreen.model.TotalPromoDiscount
import com.fentavel.givi.auction.ui.components.SwipeContainer
import com.fentavel.givi.auction.ui.components.rememberMultipleDragState
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.deleteButton

@Composable
fun PromoCodesSection(
    activePromoCodes: List<TotalPromoDiscount>,
    modifier: Modifier = Modifier,
    onPromoCodeDeleted: (PromoCode) -> Unit,
    onAddClicked: () -> Unit
) {
    // Open state is looked up and set by passing the TotalPromoDiscount item itself, not its
    // index, so a cell's open flag is tied to the item rather than to its position in the list.
    val dragState = rememberMultipleDragState<TotalPromoDiscount>(true)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(
            text = "Promo Codes",
            fontSize = 14.sp,
            color = auctionTextPrimary,
            modifier = Modifier.padding(start = 16.dp, end = 0.dp, top = 0.dp, bottom = 8.dp)
        )
        // With an empty list, only the title and the add row appear. Otherwise every cell gets a
        // divider beneath it, including the last one.
        for (totalPromo in activePromoCodes) {
            // The setter closes over the current item, so a swipe on one cell updates only that
            // item's entry. Deleting does not remove the row here; it disappears only when the
            // caller drops it from activePromoCodes.
            PromoCodeCell(totalPromo, dragState.isItemOpened(totalPromo), { dragState.setOpen(totalPromo, it) }, onPromoCodeDeleted)

            // Cell divider
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = auctionDivider
                )
        }

        Surface(
            color = Color.White
        ) {
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) makes the label take all the free width, which pushes the TextButton
                // to the row's end edge.
                Text(
                    text = "Add Promo Code",
                    fontSize = 16.sp,
                    color = auctionTextPrimary,
                    modifier = Modifier.weight(1f)
                )
                TextButton(onClick = { onAddClicked() }) {
                    Text(text = "Add Promo Code", modifier = Modifier.padding(8.dp), fontSize = 16.sp)
                }
            }
        }
    }
}

@Composable
private fun PromoCodeCell(
    totalDiscount: TotalPromoDiscount,
    isExpanded: Boolean,
    onExpandChanged: (Boolean) -> Unit,
    onDelete: (PromoCode) -> Unit
) {
    // This relies on TotalPromoDiscount's component order, promoCode then discount.
    // Reordering its properties would swap these.
    val (promoCode, discount) = totalDiscount
    // The delete button sits in bottomContent, which a swipe reveals over the deleteButton
    // background.
    SwipeContainer(
        bottomContent = {
            IconButton(onClick = { onDelete(promoCode) }) {
                Icon(Icons.Filled.Delete, contentDescription = "Delete this promo code.")
            }
        },
        draggableContent = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color.White
            ) {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = promoCode.code,
                        fontSize = 16.sp,
                        color = auctionTextPrimary,
                        modifier = Modifier.weight(1f)
                    )
                    // The discount is negated before formatting, so a discount of 200.00 is passed
                    // as -200.00 to printDollars and reads as a deduction.
                    Text(
                        text = (-discount).printDollars(),
                        color = auctionStdAction,
                        fontSize = 14.sp
                    )
                }
            }
        },
        isExpanded = isExpanded,
        onExpandChanged = onExpandChanged,
        backgroundColor = deleteButton
        )
}

@Composable
fun PromoCodesPreview() {
    AuctionTheme {
        // The sample uses a fixed 200.00 amount discount, and its total discount below is set to
        // the same 200.00.
        val promoCode = PromoCode.default().copy(code = "200Dollars", discount = DiscountType.Amount(200.00))
        val totalDiscount = TotalPromoDiscount(promoCode = promoCode, discount = 200.00)

        PromoCodesSection(activePromoCodes = listOf(totalDiscount), modifier = Modifier, onPromoCodeDeleted = {}, onAddClicked = {

        })
    }
}

@Composable
fun PromoCodesCellPreview() {
    AuctionTheme {
        val promoCode = PromoCode.default().copy(code = "200Dollars", discount = DiscountType.Amount(200.00))
        val totalDiscount = TotalPromoDiscount(promoCode = promoCode, discount = 200.00)

        // The cell is pinned closed: isExpanded is false and onExpandChanged ignores its value, so
        // a swipe in the preview cannot keep the delete button shown.
        PromoCodeCell(totalDiscount, isExpanded = false, onExpandChanged = {}, onDelete = {})
    }
}
