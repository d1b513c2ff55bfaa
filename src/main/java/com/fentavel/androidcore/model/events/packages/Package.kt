/*
 * Models a purchasable package read from a JSON object, with pricing helpers and id-based identity
 * checks for filtering and merging. from reads each field through safe or nullable getters keyed
 * by the private Keys enum, and optional discount details become null when their JSON entry is
 * absent. getDiscountedPrice applies quantity pricing first, then subtracts an early-bird discount
 * worked out against the current time. Merge and filter matching compare only id, not the data
 * class's full equality.
 */
package com.fentavel.androidcore.model.events.packages

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.func.extensions.getNullableInt
import com.fentavel.androidcore.func.extensions.getNullableJsonArray
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeBooleanInt
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.availability.Availability
import com.fentavel.androidcore.model.discount.QuantityDiscountDetails
import com.fentavel.androidcore.model.early_bird.EarlyBirdDiscountDetails
import com.fentavel.androidcore.model.privacy.Privacy
import com.fentavel.androidcore.model.refine_options.FilterOption
import com.fentavel.androidcore.model.status.Status
import java.util.Date
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Suppress("WeakerAccess")
@Parcelize
data class Package(
	val id: Long,
	val name: String,
	val description: String,
	val weight: Int,
	val messaging: Messaging,
	val earlyBirdDiscountDetails: EarlyBirdDiscountDetails?,
	val price: Double,
	val directCost: Double,
	val numberOfAttendees: Int,
	val availability: Availability,
	val purchaseLimit: Int?,
	val status: Status,
	val privacyState: Privacy,
	val quantityDiscountDetails: QuantityDiscountDetails?,
	val preselectedQuantity: Int?,
	val enableAttendeeDetails: Boolean,
) : FilterOption, Mergeable, Parcelable {

	/**
	 * Several JSON names differ from the property names: price comes from "cost",
	 * numberOfAttendees from "participants" and preselectedQuantity from "defaultCount". Changing
	 * a constant's string changes which field from() reads.
	 */
	private enum class Keys(override val value: String) : JsonKey {
		ID("id"),
		NAME("name"),
		DESCRIPTION("description"),
		PRICE("cost"),
		DIRECT_COST("directCost"),
		NUMBER_OF_ATTENDEES("participants"),
		QUANTITY_AVAILABLE("quantityAvailable"),
		STATUS("status"),
		PRIVACY_STATE("private"), //LOL this one's real
		QUANTITY_DISCOUNT("quantityDiscountDetails"),
		WEIGHT("weight"),
		MESSAGING_SOLD_OUT("soldOutMessage"),
		EARLY_BIRD_DISCOUNT("earlyBirdDiscountDetails"),
		PURCHASE_LIMIT("purchaseLimit"),
		PRESELECTED_QUANTITY("defaultCount"),
		ENABLE_ATTENDEE_DETAILS("enableAttendeeDetailsForPackage"),
	}

	@Parcelize
	data class Messaging(val soldOut: String): Parcelable

	/**
	 * The early-bird discount is computed on the already quantity-adjusted price, so the order of
	 * steps matters. For example, a quantity price of 40.0 and an early-bird discount of 5.0 give
	 * 35.0. With neither detail present, the result is plain price. Because it uses Date(), the
	 * result can change from one call to the next.
	 */
	fun getDiscountedPrice(quantity: Int): Double {
		val startingPrice = quantityDiscountDetails?.priceForQuantity(quantity) ?: price
		val discount = earlyBirdDiscountDetails
			?.calculateDiscount(startingPrice, Date())
			?: 0.0
		return startingPrice.minus(discount)
	}

	/**
	 * Returns false when there are no early-bird details. Otherwise the answer depends on the
	 * current time.
	 */
	fun hasEarlyBirdDiscount() = earlyBirdDiscountDetails?.hasDiscount(Date()) ?: false

	/**
	 * Returns false when there are no quantity discount details.
	 */
	fun hasQuantityDiscount(quantity: Int) = quantityDiscountDetails?.hasDiscount(quantity) ?: false

	override fun displayText() = name

	/**
	 * Two packages can merge if their ids match, even when every other field differs.
	 */
	override fun canMergeWith(other: Mergeable): Boolean {
		if (other !is Package) return false
		return id == other.id
	}

	/**
	 * Matching follows the same id-only rule as canMergeWith.
	 */
	override fun matches(other: FilterOption): Boolean {
		if (other !is Package) return false
		return id == other.id
	}

	companion object {
		/**
		 * The arguments are positional, so their order must follow the constructor's parameter
		 * order exactly. QUANTITY_AVAILABLE is read twice: once for availability and once to cap
		 * the preselected quantity.
		 */
		fun from(json: JSONObject) = Package(
			json.getSafeLong(Keys.ID),
			json.getSafeString(Keys.NAME),
			json.getSafeString(Keys.DESCRIPTION),
			json.getSafeInt(Keys.WEIGHT),
			Messaging(soldOut = json.getSafeString(Keys.MESSAGING_SOLD_OUT)),
			json.getNullableJsonObject(Keys.EARLY_BIRD_DISCOUNT)?.let(EarlyBirdDiscountDetails::from),
			json.getSafeDouble(Keys.PRICE),
			json.getSafeDouble(Keys.DIRECT_COST),
			json.getSafeInt(Keys.NUMBER_OF_ATTENDEES),
			Availability.from(json.getSafeInt(Keys.QUANTITY_AVAILABLE)),
			json.getNullableInt(Keys.PURCHASE_LIMIT),
			Status.from(json.getSafeInt(Keys.STATUS)),
			Privacy.from(json.getSafeInt(Keys.PRIVACY_STATE)),
			json.getNullableJsonArray(Keys.QUANTITY_DISCOUNT)?.let(QuantityDiscountDetails::from),
			json.getNullableInt(Keys.PRESELECTED_QUANTITY)?.let { preselectedQuantity ->
				// capped at the available quantity; dropped when the package has no available quantity
				preselectedQuantity.coerceAtMost(
					(Availability.from(json.getSafeInt(Keys.QUANTITY_AVAILABLE)) as? Availability.Available)?.quantity
						?: return@let null)
			},
			json.getSafeBooleanInt(Keys.ENABLE_ATTENDEE_DETAILS),
		)

		/**
		 * Builds a fixed sample package. Messaging and availability are passed without names, so
		 * they must stay in their constructor positions.
		 */
		fun default() = Package(
			id = 1,
			name = "Package 1",
			description = "Short Descriptiong but not really it's actually a long one " +
					"with more than a hundge and even more text that should cause the thing " +
					"to do the thing",
			weight = 1,
			Messaging(""),
			earlyBirdDiscountDetails = null,
			price = 10.0,
			directCost = 0.0,
			numberOfAttendees = 1,
			Availability.from(10),
			purchaseLimit = 10,
			status = Status.ACTIVE,
			privacyState = Privacy.PUBLIC,
			quantityDiscountDetails = null,
			preselectedQuantity = null,
			enableAttendeeDetails = false,
		)
	}
}
