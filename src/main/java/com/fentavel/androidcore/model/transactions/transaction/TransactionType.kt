/*
 * Turns a transaction JSON object into one variant of a sealed hierarchy, chosen by its "type"
 * string. TransactionType.from reads that string and hands the whole object to the matching
 * variant's companion from. Each variant's from reads only its own keys through its own private
 * Keys enum and builds nested lists with index loops that keep the JSON order. An unrecognised
 * type gives the data-less Invalid object instead of throwing. Fields read with nullable getters
 * may come back null; fields read with the non-nullable getters are declared non-null on the
 * variant.
 */
package com.fentavel.androidcore.model.transactions.transaction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableDate
import com.fentavel.androidcore.func.extensions.getNullableJsonArray
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.dedication.Dedication
import com.fentavel.androidcore.model.transactions.RefundableAmount
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionItem
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionPackage
import com.fentavel.androidcore.model.transactions.transaction.standardEvent.TransactionEventPackage
import java.util.Date
import org.json.JSONObject

sealed class TransactionType {

	companion object {
		/**
		 * The match is an exact string comparison, so any value other than the five listed,
		 * including a different letter case, falls through to Invalid. The same JSONObject is
		 * passed on unchanged, so each variant reads its keys from the top level of the
		 * transaction object.
		 */
		fun from(json: JSONObject): TransactionType {
			return when (json.getSafeString(Keys.TYPE)) {
				"oneTimeDonation" -> OneTimeDonation.from(json)
				"auctionCheckout" -> AuctionCheckout.from(json)
				"eventRegistration" -> EventRegistration.from(json)
				"auctionRegistration" -> AuctionRegistration.from(json)
				"recurring" -> Recurring.from(json)
				else -> Invalid
			}
		}
	}

	data class OneTimeDonation(
		val restrictions: List<TransactionRestrictionDonation>?,
		val dedication: Dedication?,
	)  : TransactionType() {

		companion object {
			fun from(json: JSONObject): OneTimeDonation {
				// If the nullable getter yields null, ?.let is skipped and restrictions stays
				// null. A present but empty array gives an empty list, so callers can tell an
				// absent array from an empty one.
				val restrictions = json.getNullableJsonArray(Keys.RESTRICTION)?.let { array ->
					val items = mutableListOf<TransactionRestrictionDonation>()
					// Each element is read as an object and parsed in index order. For example, an
					// array of three objects gives a three-item list in the same order.
					for (i in 0 until array.length()) {
						val j = array.getSafeJsonObject(i)
						items.add(TransactionRestrictionDonation.from(j))
					}
					items
				}
				val dedication = json.getNullableJsonObject(Keys.DEDICATION)?.let {
					Dedication.from(it)
				}
				return OneTimeDonation(restrictions, dedication)
			}

			private enum class Keys(override val value: String): JsonKey {
				RESTRICTION("restrictions"),
				DEDICATION("dedication"),
			}
		}
	}

	/**
	 * Unlike the donation variants, billedItems is non-nullable. The list is built from the array
	 * returned by the non-nullable getter.
	 */
	data class AuctionCheckout(
		val billedItems: List<TransactionAuctionItem>,
	) : TransactionType() {

		companion object {
			fun from(json: JSONObject): AuctionCheckout {
				val items = mutableListOf<TransactionAuctionItem>()
				val array = json.getSafeJsonArray(Keys.BILLED_ITEMS)
				for (i in 0 until array.length()) {
					val j = array.getSafeJsonObject(i)
					items.add(TransactionAuctionItem.from(j))
				}
				return AuctionCheckout(items)
			}

			private enum class Keys(override val value: String): JsonKey {
				BILLED_ITEMS("billedItems"),
			}
		}
	}

	/**
	 * The four parts are read independently of one another, so the order of the reads below does
	 * not change the result.
	 */
	data class EventRegistration(
		val packages: List<TransactionEventPackage>,
		val optionalDonation: RefundableAmount,
		val promoCodes: List<TransactionPromoCode>,
		val eventWideCustomFields: List<CustomField>,
	) : TransactionType() {

		companion object {
			fun from(json: JSONObject): EventRegistration {
				val packages = mutableListOf<TransactionEventPackage>()
				val packageArray = json.getSafeJsonArray(Keys.PACKAGES)
				for (i in 0 until packageArray.length()) {
					val j = packageArray.getSafeJsonObject(i)
					packages.add(TransactionEventPackage.from(j))
				}
				// optionalDonation is required here. It is parsed from the object returned by the
				// non-nullable getter rather than being left null.
				val optionalDonation = RefundableAmount.from(json.getSafeJsonObject(Keys.OPTIONAL_DONATION))
				val promoCodes = mutableListOf<TransactionPromoCode>()
				val promoArray = json.getSafeJsonArray(Keys.PROMO_CODES)
				for (i in 0 until promoArray.length()) {
					val j = promoArray.getSafeJsonObject(i)
					promoCodes.add(TransactionPromoCode.from(j))
				}
				val eventWideCustomFields = mutableListOf<CustomField>()
				val fieldArray = json.getSafeJsonArray(Keys.EVENT_FIELDS)
				for (i in 0 until fieldArray.length()) {
					val j = fieldArray.getSafeJsonObject(i)
					eventWideCustomFields.add(CustomField.from(j))
				}
				return EventRegistration(packages, optionalDonation, promoCodes, eventWideCustomFields)
			}

			private enum class Keys(override val value: String): JsonKey {
				PACKAGES("packages"),
				OPTIONAL_DONATION("optionalDonation"),
				PROMO_CODES("promoCodes"),
				EVENT_FIELDS("eventWideCustomFields"),
			}
		}
	}

	/**
	 * Parses the same keys as EventRegistration, but its packages are auction packages, and it
	 * also reads an addOns array.
	 */
	data class AuctionRegistration(
		val packages: List<TransactionAuctionPackage>,
		val optionalDonation: RefundableAmount,
		val promoCodes: List<TransactionPromoCode>,
		val eventWideCustomFields: List<CustomField>,
		val addOns: List<TransactionAuctionItem>,
	) : TransactionType() {

		companion object {
			fun from(json: JSONObject): AuctionRegistration {
				val packages = mutableListOf<TransactionAuctionPackage>()
				val packageArray = json.getSafeJsonArray(Keys.PACKAGES)
				for (i in 0 until packageArray.length()) {
					val j = packageArray.getSafeJsonObject(i)
					packages.add(TransactionAuctionPackage.from(j))
				}
				val optionalDonation = RefundableAmount.from(json.getSafeJsonObject(Keys.OPTIONAL_DONATION))
				val promoCodes = mutableListOf<TransactionPromoCode>()
				val promoArray = json.getSafeJsonArray(Keys.PROMO_CODES)
				for (i in 0 until promoArray.length()) {
					val j = promoArray.getSafeJsonObject(i)
					promoCodes.add(TransactionPromoCode.from(j))
				}
				val eventWideCustomFields = mutableListOf<CustomField>()
				val fieldArray = json.getSafeJsonArray(Keys.EVENT_FIELDS)
				for (i in 0 until fieldArray.length()) {
					val j = fieldArray.getSafeJsonObject(i)
					eventWideCustomFields.add(CustomField.from(j))
				}
				// Add-ons are parsed with the same TransactionAuctionItem.from that
				// AuctionCheckout uses for its billed items.
				val addOns = mutableListOf<TransactionAuctionItem>()
				val addOnArray = json.getSafeJsonArray(Keys.ADDONS)
				for (i in 0 until addOnArray.length()) {
					val j = addOnArray.getSafeJsonObject(i)
					addOns.add(TransactionAuctionItem.from(j))
				}
				return AuctionRegistration(packages, optionalDonation, promoCodes, eventWideCustomFields, addOns)
			}

			private enum class Keys(override val value: String): JsonKey {
				PACKAGES("packages"),
				OPTIONAL_DONATION("optionalDonation"),
				PROMO_CODES("promoCodes"),
				EVENT_FIELDS("eventWideCustomFields"),
				ADDONS("addOns"),
			}
		}
	}

	/**
	 * Reads restrictions and dedication exactly as OneTimeDonation does, and adds a start date and
	 * an optional end date.
	 */
	data class Recurring(
		val restrictions: List<TransactionRestrictionDonation>?,
		val dedication: Dedication?,
		val startDate: Date,
		val endDate: Date?,
	) : TransactionType() {

		companion object {
			fun from(json: JSONObject): Recurring {
				val restrictions = json.getNullableJsonArray(Keys.RESTRICTION)?.let { array ->
					val items = mutableListOf<TransactionRestrictionDonation>()
					for (i in 0 until array.length()) {
						val j = array.getSafeJsonObject(i)
						items.add(TransactionRestrictionDonation.from(j))
					}
					items
				}
				val dedication = json.getNullableJsonObject(Keys.DEDICATION)?.let {
					Dedication.from(it)
				}
				// startDate comes from the non-nullable getter. endDate comes from the nullable
				// getter, so a null endDate leaves the recurrence without an end.
				val startDate = json.getSafeDate(Keys.START_DATE)
				val endDate = json.getNullableDate(Keys.END_DATE)
				return Recurring(restrictions, dedication, startDate, endDate)
			}

			private enum class Keys(override val value: String): JsonKey {
				RESTRICTION("restrictions"),
				DEDICATION("dedication"),
				START_DATE("startDate"),
				END_DATE("endDate"),
			}
		}
	}

	/**
	 * Singleton returned by TransactionType.from for any unmatched type string. It carries no
	 * fields.
	 */
	object Invalid : TransactionType()

	/**
	 * Holds only the discriminator key. Each variant declares its own private Keys enum inside its
	 * companion, and those are separate types from this one.
	 */
	private enum class Keys(override val value: String): JsonKey {
		TYPE("type"),
	}
}
