package com.fentavel.givi.auction.auctionMain.bridge

import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fentavel.androidcore.func.extensions.toList
import com.fentavel.androidcore.model.auction_item.AuctionItem as CoreItem
import com.fentavel.androidcore.model.category.AuctionCategory
import com.fentavel.androidcore.model.category.AuctionCategoryVisibility
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.givi.model.AuctionItem as LegacyItem
import com.fentavel.givi.model.ItemCategory

/**
 * Only read-only LiveData is exposed. Writes use postValue, so they can come from any thread, but
 * only the last value posted before delivery is observed.
 */
class AuctionDataBridge {

    private val categoryLiveData = MutableLiveData<List<AuctionCategory>>()
    val categories: LiveData<List<AuctionCategory>> = categoryLiveData

    private val itemsLiveData = MutableLiveData<List<CoreItem>>()
    val items: LiveData<List<CoreItem>> = itemsLiveData

    private val tagsLiveData = MutableLiveData<List<String>>()
    val tags: LiveData<List<String>> = tagsLiveData

    private val giftAssistLiveData = MutableLiveData<GiftAssistDetails>()
    val giftAssistDetails: LiveData<GiftAssistDetails> = giftAssistLiveData

    private val checkoutMessageLiveData = MutableLiveData<String>()
    val checkoutMessage: LiveData<String> = checkoutMessageLiveData

    fun updateCategories(categories: List<AuctionCategory>) {
        // Keeps only public categories, sorted by ascending weight.
        categoryLiveData.postValue(
            categories
                .filter { it.visibility == AuctionCategoryVisibility.PUBLIC }
                .sortedBy { it.weight },
        )
    }

    fun cleanItems(
        itemsArray: LongSparseArray<LegacyItem>,
        categoriesArray: LongSparseArray<ItemCategory>,
    ): List<LegacyItem> = itemsArray.toList()
        .filter { item ->
            val category = categoriesArray[item.category] ?: return@filter false
            !category.isPrivate
        }

    fun updateItems(
        items: List<LegacyItem>,
        categories: List<AuctionCategory>,
    ) {
        itemsLiveData.postValue(
            items.mapNotNull { item ->
                val category = categories.find { it.id == item.category }
                category?.let { item.toCoreItem(it) }
            },
        )
    }

    fun updateTags(tags: List<String>) {
        tagsLiveData.postValue(tags)
    }

    fun updateGiftAssist(details: GiftAssistDetails) {
        giftAssistLiveData.postValue(details)
    }

    fun updateCheckoutMessage(message: String) {
        checkoutMessageLiveData.postValue(message)
    }
}
