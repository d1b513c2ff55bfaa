package com.fentavel.androidcore.model.transactions

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeDouble
import org.json.JSONObject

data class RefundableAmount(
    val original: Double,
    val `final`: Double
) {
    constructor(amount: Double) : this(amount, amount)

    fun isRefunded(): Boolean = original != `final`

    operator fun plus(other: RefundableAmount): RefundableAmount {
        return RefundableAmount(
            original = this.original + other.original,
            `final` = this.`final` + other.`final`
        )
    }

    override fun toString(): String {
        return "RefundableAmount(original=$original, final=$`final`)"
    }

    private enum class Keys(override val value: String): JsonKey {
        ORIGINAL("original"),
        FINAL("final")
    }

    companion object {
        val zero = RefundableAmount(0.0, 0.0)

        fun from(json: JSONObject): RefundableAmount {
            val original = json.getSafeDouble(Keys.ORIGINAL)
            val finalAmount = json.getSafeDouble(Keys.FINAL)

            return RefundableAmount(
                original = original,
                `final` = finalAmount
            )
        }
    }
}
