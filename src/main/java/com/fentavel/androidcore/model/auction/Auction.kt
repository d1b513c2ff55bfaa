/*
 * Builds an immutable auction model from one JSON object. The companion's from method reads each
 * field with the getSafe extension helpers, using names from the private Keys enum. It hands
 * nested objects to their own from factories and turns JSON arrays into typed lists, dropping
 * elements of the wrong type. The items list is always left empty here. The nested Messaging type
 * is filled from a sub-object rather than from the top level.
 */
package com.fentavel.androidcore.model.auction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeBooleanInt
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.androidcore.model.availability.DonationAvailability
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.remote_resource.RemoteResourceType
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone

/**
 * Represents an auction at an event.
 */
data class Auction(
        val id : Long,
        val eventId : Long,
        val name : String,
        val organizationName : String,
        val description : String,
        val customMessaging : Messaging,
        val giftAssistDetails : GiftAssistDetails,
        val oneTimeDonationDetails : DonationAvailability,
        val venue : Address,
        val state : AuctionState,
        val timeZone : TimeZone,
        val dates : DateRange?,
        val images : List<RemoteResource>,
        val fundraisingGoal : Double,
        val acceptedPaymentMethods : List<PaymentMethodType>,
        val items : List<AuctionItem>,
        val categories : List<AuctionCategory>,
        val searchTags : List<String>,
        val maxBidBehavior : MaxBidBehavior,
        val allowCompanyRegistration : Boolean)
{
    /**
     * Holds four display strings that are read from inside the customMessaging sub-object, not
     * from the auction's top level.
     */
    data class Messaging(
            val auctionClosed : String,
            val checkIn : String,
            val checkOut : String,
            val disabled : String )

    companion object
    {
        // Constructor arguments are passed by position, so each getter below must stay in the same
        // order as the Auction parameters; reordering either side silently swaps fields of equal
        // type, such as the five leading strings and longs.
        @Throws(JSONException::class)
        fun from(json: JSONObject): Auction {
            // apply makes the root json the receiver, so unqualified getSafe calls read top-level
            // keys until a nested run or with rebinds this.
            json.apply {
                return Auction(
                    getSafeLong(Keys.ID),
                    getSafeLong(Keys.EVENT_ID),
                    getSafeString(Keys.NAME),
                    getSafeString(Keys.ORGANIZATION_NAME),
                    getSafeString(Keys.DESCRIPTION),
                    getSafeJsonObject(Keys.CUSTOM_MESSAGING).run {
                        // Rebinds this to the customMessaging object, so the four getSafeString
                        // calls below read that sub-object's keys instead of the root's.
                        with (this) {
                            Messaging(
                                getSafeString(Keys.MESSAGING_CLOSED),
                                getSafeString(Keys.MESSAGING_CHECK_IN),
                                getSafeString(Keys.MESSAGING_CHECK_OUT),
                                getSafeString(Keys.MESSAGING_DISABLED)
                            )
                        }
                    },
                    getSafeJsonObject(Keys.GIFT_ASSIST_DETAILS).run {
                        // this@run is the nested JSON object; with brings the GiftAssistDetails
                        // companion into scope so its from parses that object.
                        with(GiftAssistDetails) { from(this@run) }
                    },
                    getSafeJsonObject(Keys.ONE_TIME_DONATION_DETAILS).run {
                        with(DonationAvailability) { from(this@run) }
                    },
                    getSafeJsonObject(Keys.VENUE).run {
                        with(Address) { from(this@run) }
                    },
                    getSafeInt(Keys.STATE).run {
                        // State arrives as an integer code, and AuctionState.from turns it into
                        // the enum-like value.
                        with(AuctionState) { from(this@run) }
                    },
                    getSafeString(Keys.TIMEZONE).run {
                        // TimeZone.getTimeZone falls back to GMT for an unrecognized ID, so a bad
                        // or empty timeZone string yields GMT rather than an exception.
                        TimeZone.getTimeZone(this@run)
                    },
                    getNullableJsonObject(Keys.DATES)?.run {
                        with(DateRange) { from(this@run) }
                    },
                    getSafeJsonArray(Keys.IMAGES).run {
                        // apply makes the new list the receiver for add, while with(this@run)
                        // makes this the JSON array for length and get.
                        ArrayList<RemoteResource>().apply {
                            with(this@run) {
                                (0 until this.length())
                                    .forEach { iterator ->
                                        this.get(iterator)
                                        .let { imageUrl ->
                                            if(imageUrl is String) {
                                                // Each string element becomes an image resource; any
                                                // other element maps to null and the ?.run below
                                                // skips it, so ["a.png", 5, "b.png"] yields two
                                                // images.
                                                RemoteResource(
                                                    RemoteResourceType.IMAGE,
                                                    imageUrl
                                                )
                                            } else {
                                                null
                                            }
                                        }?.run {
                                            add(this)
                                        }
                                }

                            }
                        }
                    },
                    getSafeDouble(Keys.FUNDRAISING_GOAL),
                    getSafeJsonArray(Keys.ACCEPTED_PAYMENT_METHODS).run {
                        ArrayList<PaymentMethodType>().apply {
                            with(this@run) {
                                (0 until this.length())
                                    .forEach { iterator ->
                                        this.get(iterator)
                                            .let { paymentMethodTypeString ->
                                                if(paymentMethodTypeString is String) {
                                                    // Only string elements reach PaymentMethodType.from;
                                                    // a null from either branch is skipped by the ?.run,
                                                    // so non-string entries never appear in the list.
                                                    PaymentMethodType.from(paymentMethodTypeString)
                                                } else {
                                                    null
                                                }
                                            }?.run {
                                                add(this)
                                            }
                                    }

                            }
                        }
                    },
                    listOf<AuctionItem>(), // Items are not parsed from the auction JSON.
                    getSafeJsonArray(Keys.CATEGORIES).run {
                        // Unlike the other arrays, every index is read as an object and passed to
                        // AuctionCategory.from with no type filter, so the list gets one category
                        // per array element.
                        ArrayList<AuctionCategory>().apply {
                            with(this@run) {
                                (0 until this.length())
                                    .forEach { iterator ->
                                        this.getSafeJsonObject(iterator)
                                            .let { categoryJson ->
                                                AuctionCategory.from(categoryJson)
                                            }
                                            .run {
                                                add(this)
                                            }
                                    }

                            }
                        }
                    },
                    getSafeJsonArray(Keys.SEARCH_TAGS).run {
                        // Keeps only string elements in their original order; for example, ["red",
                        // 3, "blue"] becomes ["red", "blue"].
                        ArrayList<String>().apply {
                            with(this@run) {
                                (0 until this.length())
                                    .forEach { iterator ->
                                        this.get(iterator)
                                            .let { searchTag ->
                                                if(searchTag is String) {
                                                    searchTag
                                                } else {
                                                    null
                                                }
                                            }?.run {
                                                add(this)
                                            }
                                    }

                            }
                        }
                    },
                    getSafeInt(Keys.MAX_BID_BEHAVIOR).run {
                        // Read from the JSON key maxBidType, whose name differs from the
                        // maxBidBehavior field, and converted from its integer code.
                        MaxBidBehavior.from(this@run)
                    },
                    getSafeBooleanInt(Keys.ALLOW_COMPANY_REGISTRATION)
                )
            }
        }

    }
    /**
     * Each constant's value is the JSON field name that the getSafe helpers look up; the enum is
     * private, so only this class uses these names.
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        EVENT_ID("eventId"),
        NAME("name"),
        ORGANIZATION_NAME("organizationName"),
        DESCRIPTION("description"),
        CUSTOM_MESSAGING("customMessaging"),
            /**
             * These four keys are indented because they are looked up inside the customMessaging
             * object, not at the top level.
             */
            MESSAGING_CLOSED("auctionClosed"),
            MESSAGING_CHECK_IN("checkIn"),
            MESSAGING_CHECK_OUT("checkOut"),
            MESSAGING_DISABLED("disabled"),
        GIFT_ASSIST_DETAILS("giftAssistDetails"),
        ONE_TIME_DONATION_DETAILS("oneTimeDonationDetails"),
        VENUE("venue"),
        STATE("state"),
        TIMEZONE("timeZone"),
        DATES("dates"),
        IMAGES("images"),
        FUNDRAISING_GOAL("fundraisingGoal"),
        ACCEPTED_PAYMENT_METHODS("acceptedPaymentMethods"),
        CATEGORIES("categories"),
        SEARCH_TAGS("searchTags"),
        /**
         * Renaming this string changes which JSON field feeds maxBidBehavior; the Kotlin constant
         * name does not have to match it.
         */
        MAX_BID_BEHAVIOR("maxBidType"),
        ALLOW_COMPANY_REGISTRATION("allowCompanyRegistrations")
    }
}
