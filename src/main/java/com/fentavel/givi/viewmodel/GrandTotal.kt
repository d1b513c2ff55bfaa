/*
 * Adds bid package cost and pre-applied promo cost into one total.
 */
package com.fentavel.givi.viewmodel

internal suspend fun grandTotal(costOfBidPackages: Double, costOfPreAppliedPromos: Double): Double {
    return costOfBidPackages + costOfPreAppliedPromos
}
