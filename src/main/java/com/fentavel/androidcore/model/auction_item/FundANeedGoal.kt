/*
 * Models a goal as one of three parcelable variants chosen from the keys present in a JSON object.
 * The from function reads goal and donated from the nested object under the first key it finds.
 * Amount goals use doubles, quantity goals use integers, and the no-goal variant tracks only the
 * amount donated. When no key is present, the result is NoGoal with zero donated.
 */
package com.fentavel.androidcore.model.auction_item

import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeDouble
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

sealed class FundANeedGoal {

    companion object {

        fun from(json: JSONObject): FundANeedGoal {
            return when {
                // The keys are checked in a fixed order, so an object holding both "amount" and
                // "quantity" becomes Amount; for example, {"amount":{"goal":500,"donated":120}}
                // gives Amount(500.0, 120.0).
                json.has(Keys.AMOUNT_GOAL.value) -> {
                    val amountGoal = json.getSafeJsonObject(Keys.AMOUNT_GOAL)

                    val goal = amountGoal.getSafeDouble(Keys.GOAL)
                    val donated = amountGoal.getSafeDouble(Keys.DONATED)
                    Amount(goal, donated)
                }
                json.has(Keys.QUANTITY_GOAL.value) -> {
                    val quantityGoal = json.getSafeJsonObject(Keys.QUANTITY_GOAL)

                    val goal = quantityGoal.getSafeInt(Keys.GOAL)
                    val donated = quantityGoal.getSafeInt(Keys.DONATED)
                    Quantity(goal, donated)
                }
                // This branch reads a donated total even though the object has no goal.
                json.has(Keys.NO_GOAL.value) -> {
                    val noGoal = json.getSafeJsonObject(Keys.NO_GOAL)

                    val donated = noGoal.getSafeDouble(Keys.DONATED)
                    NoGoal(donated)
                }
                else -> NoGoal()
            }
        }
    }

    @Parcelize
    data class NoGoal(val donated: Double = 0.0) : FundANeedGoal(), Parcelable

    @Parcelize
    data class Amount(val goal: Double, val donated: Double) : FundANeedGoal(), Parcelable

    @Parcelize
    data class Quantity(val goal: Int, val donated: Int) : FundANeedGoal(), Parcelable

    private enum class Keys(override val value: String) : JsonKey {
        NO_GOAL("none"),
        AMOUNT_GOAL("amount"),
        QUANTITY_GOAL("quantity"),
        GOAL("goal"),
        DONATED("donated")
    }

}
