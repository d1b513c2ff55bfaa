/*
 * Models one item offered in an auction registration: it is built from a server JSON object and
 * written back as a request that carries only its id. The companion's from reads each field
 * through the Keys enum and also parses the nested messaging object, the image string and the
 * category object. default supplies a placeholder instance. The item is Parcelable so it can be
 * passed between Android components, and it implements Mergeable by matching on id alone.
 */
package com.fentavel.androidcore.model.auction.registration_item

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableInt
import com.fentavel.androidcore.func.extensions.getNullableString
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.Mergeable
import com.fentavel.androidcore.model.auction_item.AuctionItemStatus
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.remote_resource.RemoteResourceType
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class AuctionRegistrationItem(
    val id: Long,
    val title: String,
    val description: String,
    val price: Double,
    val totalQuantityAvailable: Int?,
    val maxQuantityPerBidder: Int?,
    val messaging: Messaging,
    val image: RemoteResource?,
    val status: AuctionItemStatus,
    val category: AuctionCategory
) :
    Mergeable,
    Parcelable {
    /**
     * Each constant holds the JSON field name it reads, and the JsonKey interface lets the getter
     * extensions take these constants directly.
     */
    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        TITLE("title"),
        DESCRIPTION("description"),
        PRICE("price"),
        TOTAL_QUANTITY_AVAILABLE("totalQuantityAvailable"),
        /**
         * The wire name differs from the property name maxQuantityPerBidder, so renaming either
         * side breaks parsing of the cap.
         */
        MAX_QUANTITY_PER_BIDDER("quantityAvailablePerBidder"),
        MESSAGING("messaging"),
        /**
         * This key is read from inside the messaging object, not from the top level.
         */
        MESSAGING_SOLD_OUT("soldOut"),
        IMAGE("image"),
        STATUS("status"),
        CATEGORY("category"),
        ;
    }

    companion object {
        /**
         * The placeholder has empty text, zero price, no quantities or image, and an active
         * status.
         */
        fun default() =
            AuctionRegistrationItem(
                1L,
                "",
                "",
                .0,
                null,
                null,
                Messaging(""),
                null,
                AuctionItemStatus.ACTIVE,
                AuctionCategory.default()
            )

        /**
         * The fields are parsed first and then passed to the constructor by position, so the
         * argument order must match the property order.
         */
        fun from(json: JSONObject): AuctionRegistrationItem =
            json.run {
                val id = getSafeLong(Keys.ID)
                val title = getSafeString(Keys.TITLE)
                val description = getSafeString(Keys.DESCRIPTION)
                val price = getSafeDouble(Keys.PRICE)
                val totalAvailable = getNullableInt(Keys.TOTAL_QUANTITY_AVAILABLE)
                // This value feeds actualAvailable: a total of 10 with a cap of 3 yields 3, and a
                // total of 10 with no cap yields 10.
                val maxAvailableToSingleBidder = getNullableInt(Keys.MAX_QUANTITY_PER_BIDDER)
                val messagingJson = getSafeJsonObject(Keys.MESSAGING)
                val soldOut = messagingJson.getSafeString(Keys.MESSAGING_SOLD_OUT)
                val image =
                    getNullableString(Keys.IMAGE)?.let {
                        RemoteResource(RemoteResourceType.IMAGE, it)
                    }
                // The status arrives as an integer code and is mapped through
                // AuctionItemStatus.from.
                val status = getSafeInt(Keys.STATUS).let(AuctionItemStatus::from)
                val category = getSafeJsonObject(Keys.CATEGORY).let(AuctionCategory.Companion::from)
                AuctionRegistrationItem(
                    id,
                    title,
                    description,
                    price,
                    totalAvailable,
                    maxAvailableToSingleBidder,
                    Messaging(soldOut),
                    image,
                    status,
                    category
                )
            }
    }

    // Total quantity capped by the per-bidder limit; 99 when no total is set
    val actualAvailable get() = totalQuantityAvailable?.coerceAtMost(maxQuantityPerBidder ?: 99) ?: 99

    @Parcelize
    data class Messaging(val soldOut: String) : Parcelable

    /**
     * Two items merge only when both are registration items with the same id, even if their other
     * fields differ.
     */
    override fun canMergeWith(other: Mergeable) =
        if (other is AuctionRegistrationItem) id == other.id else false

    /**
     * Only the id is written; no other field is included in the request.
     */
    fun toRequestJson() = JSONObject().apply {
        put(Keys.ID.value, id)
    }
}
