/*
 * Draws one add-on row of a lazy list from its index, pairing the item with its selected quantity
 * and a listener that forwards quantity changes.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem

internal class AddonItemContent(
    private val items: List<AuctionRegistrationItem>,
    private val addonSelections: Map<Long, Int>,
    private val onAddonSelectionChanged: (AuctionRegistrationItem, Int) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val addon = items[index]

        // An add-on with no entry in addonSelections shows quantity 0. The listener is remembered
        // per callback, so recompositions reuse one instance until onAddonSelectionChanged
        // changes.
        AddonItem(
            item = addon,
            quantity = addonSelections[addon.id] ?: 0,
            onQuantityUpdated = remember(onAddonSelectionChanged) {
                AddonSelectionListener(onAddonSelectionChanged)
            }
        )
    }
}
