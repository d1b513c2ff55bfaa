/*
 * Models whether fee coverage applies; feeCoverage is the amount when Enabled, otherwise null.
 */
package com.fentavel.androidcore.model.gift_assist

sealed class GiftAssistResult {
    object Disabled : GiftAssistResult()

    data class Enabled(val amount: Double) : GiftAssistResult()

    val feeCoverage: Double? get() = when(this) {
        is Disabled -> null
        is Enabled -> this.amount
    }
}
