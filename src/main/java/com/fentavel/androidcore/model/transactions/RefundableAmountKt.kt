/*
 * Helpers that sum lists of RefundableAmount and wrap plain numbers as unrefunded amounts.
 */
package com.fentavel.androidcore.model.transactions

inline fun <T> List<T>.sumByRefundableAmount(selector: (T) -> RefundableAmount): RefundableAmount {
    // An empty list returns zero.
    var sum: RefundableAmount = RefundableAmount.zero
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

fun Number.asRefundable(): RefundableAmount {
    return RefundableAmount(this.toDouble())
}
