/*
 * Turns an auction item's transactional details (auction, purchase or fund-a-need) and its
 * category timer state into status text, colours, button labels, counts and an image for the UI.
 * itemStatusText picks a message for the viewer, or null when no message applies. The swipe-button
 * helpers and itemActionsAllowed read bid and per-bidder purchase limits. countPurchases totals
 * pending or settled transactions across a list. The @Composable functions read string resources
 * or LocalContext, so they must run inside composition.
 */
package com.fentavel.givi.auction.auctionMain.utility

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.fentavel.androidcore.func.extensions.containsCondition
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.attendee.auction.AttendeeLink
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.auction_item.TransactionalDetails
import com.fentavel.androidcore.model.category.AuctionCategory.TimerState.ACTIONS_NOT_STARTED
import com.fentavel.androidcore.model.category.AuctionCategory.TimerState.ENDED
import com.fentavel.androidcore.model.category.AuctionCategory.TimerState.NOT_STARTED
import com.fentavel.androidcore.model.category.AuctionCategory.TimerState.STARTED
import com.fentavel.androidcore.model.category.AuctionCategoryType.AUCTION
import com.fentavel.androidcore.model.category.AuctionCategoryType.FUND_A_NEED
import com.fentavel.androidcore.model.category.AuctionCategoryType.PURCHASE
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.primaryGreen
import com.fentavel.givi.auction.ui.theme.primaryOrange
import com.fentavel.givi.func.createGifLoaderRequest
import com.fentavel.givi.func.extensions.iconResource
import com.fentavel.givi.singleton.AuctionHelper

fun itemStatusText(item: AuctionItem, bidderNumber: Int): ItemStatusResult?
{
	when (val transactionalDetails = item.transactionalDetails)
	{
		is TransactionalDetails.Auction ->
		{
			when (item.category.timerState)
			{
				NOT_STARTED             -> return ItemStatusResult("Not Started")
				ACTIONS_NOT_STARTED     -> return ItemStatusResult("Starting Soon")
				STARTED -> {
					// Personal messages need a bidderNumber above 0. An itemWinner of 0 or less
					// counts as no declared winner, so the check falls through to whether this
					// bidder has bid.
					if (bidderNumber > 0) {
						transactionalDetails.itemWinner
							.takeIf { it > 0 }
							?.let {
								// This return sits inside an inline let, so it returns from
								// itemStatusText itself.
								return if (it == bidderNumber) ItemStatusResult("You Won!", primaryGreen)
								else ItemStatusResult("Bidder #$it Won")
							}
						// A bidder who never bid here gets the same generic text as an anonymous
						// viewer.
						if (transactionalDetails.bidHistory.containsCondition {
								it.attendeeLink.bidderNumber == bidderNumber
							}) {
							return if (transactionalDetails.winningBidder?.bidderNumber == bidderNumber)
								ItemStatusResult("You're Winning!", primaryGreen)
							else
								ItemStatusResult("You're outbid!", primaryOrange)
						}
					}
					// With 1 to 10 bids no branch matches, so the function ends with null. For
					// example, bidCount 5 gives no status.
					if (transactionalDetails.bidCount == 0)
						return ItemStatusResult("Be the first to bid!", auctionTextPrimary)
					else if (transactionalDetails.bidCount > 10)
						return ItemStatusResult("Popular Item", auctionTextPrimary)
				}
				ENDED ->
				{
					if (transactionalDetails.bidCount == 0)
						return ItemStatusResult("No winning bids")
					// A signed-in viewer is judged only by itemWinner. If that is 0, the result is
					// "Item ended" even when winningBidder is set. Only viewers with bidderNumber
					// 0 see the winningBidder fallback.
					if (bidderNumber > 0) {
						return transactionalDetails.itemWinner
							.takeIf { it > 0 }
							?.let {
								if (it == bidderNumber) ItemStatusResult("You Won!", primaryGreen)
								else ItemStatusResult("Bidder #$it Won")
							} ?: ItemStatusResult("Item ended")
					}
					return transactionalDetails.winningBidder?.let {
						ItemStatusResult("Bidder #${it.bidderNumber} Won")
					} ?: ItemStatusResult("Item ended")
				}
			}
		}
		is TransactionalDetails.Purchase ->
		{
			// A bidderNumber of 0 or less never counts as having purchased.
			val hasPurchased = bidderNumber > 0 && transactionalDetails.purchases.containsCondition {
				it.attendeeLink.bidderNumber == bidderNumber
			}

			when (item.category.timerState) {
				NOT_STARTED             -> return ItemStatusResult("Not Started")
				ACTIONS_NOT_STARTED     -> return ItemStatusResult("Starting Soon")
				STARTED -> {
					// A null quantity never counts as low stock. A quantity of 3 yields "3 left in
					// stock".
					val isStockLow = transactionalDetails.actualQuantityAvailable
						.let { it != null && it <= 10 }

					// Precedence is the thank-you, then out of stock, then low stock, then the
					// action-count messages.
					if (hasPurchased)
						return ItemStatusResult("Thank you for purchasing!", primaryGreen)
					if (!transactionalDetails.hasStock)
						return ItemStatusResult("Out of Stock")
					if (isStockLow)
						return ItemStatusResult(
							text = "${transactionalDetails.actualQuantityAvailable} left in stock",
							color = primaryOrange)
					// An actionCount from 1 to 10 falls through to the null result.
					if (item.actionCount == 0)
						return ItemStatusResult("Be the first to buy!", auctionTextPrimary)
					else if (item.actionCount > 10)
						return ItemStatusResult("Popular Item", auctionTextPrimary)
				}
				ENDED -> return ItemStatusResult("Item ended")
			}
		}
		is TransactionalDetails.FundANeed ->
		{
			val hasMadeContribution = bidderNumber > 0 && transactionalDetails.donations.containsCondition {
				it.attendeeLink.bidderNumber == bidderNumber
			}

			when (item.category.timerState)
			{
				NOT_STARTED             -> return ItemStatusResult("Not Started")
				ACTIONS_NOT_STARTED     -> return ItemStatusResult("Starting Soon")
				STARTED -> {
					// As with purchases, a contribution overrides the count-based messages, and
					// counts from 1 to 10 give null.
					if (hasMadeContribution)
						return ItemStatusResult("Thank you for contributing!", primaryGreen)
					else if (item.actionCount == 0)
						return ItemStatusResult("Be the first to contribute!", auctionTextPrimary)
					else if (item.actionCount > 10)
						return ItemStatusResult("Popular Item", auctionTextPrimary)
				}
				ENDED -> return ItemStatusResult("Item ended")
			}
		}
		// Invalid details produce no status, so the function returns null.
		TransactionalDetails.Invalid -> {}
	}

	return null
}

/**
 * Picks the plural resource for the category type and passes actionCount both as the plural
 * selector and as the format argument. Other category types give an empty string.
 */
@Composable
fun itemActionCountText(item: AuctionItem): String
{
	return when (item.category.type)
	{
		AUCTION ->
		{
			pluralStringResource(
				R.plurals.label_bid_count_plural,
				item.actionCount, item.actionCount
			)
		}
		PURCHASE ->
		{
			pluralStringResource(
				R.plurals.label_purchase_count_plural,
				item.actionCount, item.actionCount
			)
		}
		FUND_A_NEED ->
		{
			pluralStringResource(
				R.plurals.label_contribution_count_plural,
				item.actionCount, item.actionCount
			)
		}
		else -> ""
	}
}

@Composable
fun swipeButtonText(item: AuctionItem, bidderId: Int = 0): String
{
	return when (val details = item.transactionalDetails)
	{
		is TransactionalDetails.Auction ->
		{
			// A null bidIncrement means there is no fixed next bid, so the label asks the user to
			// choose an amount.
			if (details.bidIncrement == null)
			{
				stringResource(R.string.label_select_amount)
			}
			else
			{
				val bidAmount = details.nextBidForAttendee(bidderId)
				val isWinning = details.winningBidder?.bidderNumber == bidderId
				// Reads the shared auction from the AuctionHelper singleton. The label becomes
				// "max bid" when the auction allows max bids and either this bidder is winning or
				// their next bid is above the general next bid. With the default bidderId of 0,
				// isWinning is true only if winningBidder's number is also 0.
				if (AuctionHelper.getInstance().auction.hasMaxBids() && (isWinning || bidAmount > details.getNextBid()))
					stringResource(R.string.format_max_bid, bidAmount.printDollars(true))
				else
					stringResource(R.string.format_bid, bidAmount.printDollars(true))
			}
		}
		is TransactionalDetails.Purchase ->
		{
			// Items with attributes show no price, since the final choice is made later.
			if (details.hasAttributes)
				stringResource(R.string.label_buy)
			else
				stringResource(R.string.format_buy, details.price.printDollars(true))
		}
		is TransactionalDetails.FundANeed ->
		{
			// A price of exactly 0.0 means any amount, so no price is shown.
			if (details.price == 0.0)
				stringResource(R.string.label_contribute)
			else
				stringResource(R.string.format_contribute, details.price.printDollars(true))
		}
		else -> ""
	}
}

/**
 * Same mapping as itemActionCountText, written as an extension on AuctionItem.
 */
@Composable
fun AuctionItem.actionCountText(): String
{
	return when (this.category.type)
	{
		AUCTION ->
		{
			pluralStringResource(
				R.plurals.label_bid_count_plural,
				this.actionCount, this.actionCount
			)
		}
		PURCHASE ->
		{
			pluralStringResource(
				R.plurals.label_purchase_count_plural,
				this.actionCount, this.actionCount
			)
		}
		FUND_A_NEED ->
		{
			pluralStringResource(
				R.plurals.label_contribution_count_plural,
				this.actionCount, this.actionCount
			)
		}
		else -> ""
	}
}

/**
 * With an image, the first URL loads through the GIF-capable loader, cropped, using the caller's
 * modifier as given. Without one, the category icon is fitted at 64dp with 4dp padding, and the
 * caller's modifier is chained after those.
 */
@Composable
fun ItemImage(item: AuctionItem, modifier: Modifier = Modifier)
{
	item.images.firstOrNull()?.let {
		AsyncImage(
			model = ImageRequest.Builder (LocalContext.current)
				.data(it.url)
				.crossfade(true)
				.build(),
			contentDescription = null,
			imageLoader = createGifLoaderRequest(LocalContext.current),
			modifier = modifier,
			contentScale = ContentScale.Crop
		)
	} ?: AsyncImage(
		model = ImageRequest.Builder (LocalContext.current)
			.data(item.iconResource)
			.crossfade(true)
			.build(),
		contentDescription = null,
		modifier = Modifier
			.padding(4.dp)
			.size(64.dp)
			.then(modifier),
		contentScale = ContentScale.Fit
	)
}

// Pending entries are the ones without a transaction id yet.
fun List<AuctionItem>.countPurchases(pending: Boolean = true) : Int {
	// Fund-a-need adds at most 1 per item, when any donation matches. Purchase adds the summed
	// quantities of matching purchases, so pending quantities of 2 and 3 add 5. Auction adds 1
	// when its single purchase matches.
	var purchaseCount = 0
	forEach {
		purchaseCount += when (val details = it.transactionalDetails) {
			is TransactionalDetails.FundANeed -> {
				if (details.donations.containsCondition { donation ->
					if (pending) donation.transactionId == null else donation.transactionId != null
					}) 1
				else 0
			}

			is TransactionalDetails.Purchase -> {
				details.purchases.filter {
					if (pending) it.transactionId == null else it.transactionId != null
				}.sumOf { purchase ->
					purchase.quantity
				}
			}

			is TransactionalDetails.Auction -> {
				details.purchase?.let { itemPurchase ->
					if ((pending && itemPurchase.transactionId == null)
						|| (!pending && itemPurchase.transactionId != null)) 1
					else 0
				} ?: 0
			}

			else -> 0
		}
	}
	return purchaseCount
}

@Composable
fun swipeButtonTrackText(item: AuctionItem, attendee: AttendeeLink): String? {
	return when (val details = item.transactionalDetails) {
		is TransactionalDetails.Auction -> {
			// The attendee's own max bid is shown only when their next bid differs from the
			// general next bid. A null getAbsoluteMaxBid gives no text.
			if (details.nextBidForAttendee(attendee.bidderNumber) != details.getNextBid()) {
				details.getAbsoluteMaxBid()?.let {
					stringResource(R.string.format_your_max_bid, it.amount.printDollars(true))
				}
			} else null
		}
		is TransactionalDetails.Purchase -> {
			// Purchases are keyed by attendee.id here, while the auction branch uses bidderNumber.
			val itemsPurchased = details.quantityPurchasedForBidder(attendee.id)
			// A null per-bidder limit means no limit. With a limit of 2, a bidder who has bought 2
			// sees the limit-reached label.
			if (details.quantityAvailablePerBidder?.let { itemsPurchased >= it } == true) {
				stringResource(R.string.label_item_limit_reached)
			} else null
		}
		else -> null
	}
}

fun itemActionsAllowed(item: AuctionItem, attendee: AttendeeLink): Boolean {
	return when (val details = item.transactionalDetails) {
		is TransactionalDetails.Purchase -> {
			val totalPurchased = details.quantityPurchasedForBidder(attendee.id)
			// This is the same limit test as swipeButtonTrackText, negated. It returns false only
			// for a purchase item whose per-bidder limit is reached; every other item returns
			// true.
			!(details.quantityAvailablePerBidder?.let { totalPurchased >= it } == true)
		}
		else -> true
	}
}
