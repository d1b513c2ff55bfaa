/*
 * Delegates to the details object, which builds the gift assist text from the package cost.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails

internal suspend fun giftAssistText(
    costOfBidPackages: Double,
    giftAssistDetails: GiftAssistDetails
): String {
    return giftAssistDetails.giftAssistText(costOfBidPackages)
}
