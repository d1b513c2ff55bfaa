/*
 * Models one form field read from JSON, decides whether its answer satisfies the field's
 * requirement rule, and turns the answer back into JSON for sending. CustomField.from reads each
 * key and hands the nested parts to their own parsers. The input type is parsed before the answer
 * because the answer is interpreted through it. validate and the two list helpers apply the
 * requirement rule against a caller-supplied amount. writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.fentavel.androidcore.model.custom_field

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.containsCondition
import com.fentavel.androidcore.func.extensions.getNullableAny
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.func.extensions.isNotNullOrBlank
import com.fentavel.androidcore.func.extensions.toJsonArray
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

data class CustomField (
    val id: Long,
    val inputType: CustomFieldInputType,
    val title: String,
    val answer: CustomFieldResponse?,
    val fieldType: FieldType,
    val requirementDetails: RequirementDetails
) : Parcelable {
    private enum class Keys(override val value: String): JsonKey {
        ID("id"),
        INPUT_TYPE("inputType"),
        TITLE("title"),
        ANSWER("answer"),
        FIELD_TYPE("fieldType"),
        REQUIREMENT_DETAILS("requirementDetails")
    }

    sealed interface FieldType: Parcelable {
        private enum class Keys(override val value: String): JsonKey {
            TYPE("type"),
            PACKAGES("packages")
        }

        @Parcelize object Invalid : FieldType
        @Parcelize data class Package(val packages: List<Long>) : FieldType
        @Parcelize object Event : FieldType
        @Parcelize data class Attendee(val packages: List<Long>) : FieldType
        @Parcelize object Donation : FieldType

        companion object {
            /**
             * The type string picks the variant, and any missing or unknown type gives Invalid.
             * The package list is built every time but kept only by Package and Attendee. Example:
             * type "attendee" with packages ["12","x",5] gives Attendee([12, 0]). "x" becomes 0,
             * and the number 5 is skipped because only String elements are read.
             */
            fun from(json: JSONObject): FieldType {
                val type = json.getSafeString(Keys.TYPE)
                val packages = json.getSafeJsonArray(Keys.PACKAGES)
                val list: ArrayList<Long> = arrayListOf()
                // Only string entries are taken; unparsable ones become 0
                for (i in 0 until packages.length()) {
                    when (val elem = packages.get(i)) {
                        is String -> list.add(elem.toLongOrNull() ?: 0)
                    }
                }

                return when(type) {
                    "package" -> Package(list)
                    "event" -> Event
                    "attendee" -> Attendee(list)
                    "donation" -> Donation
                    else -> Invalid
                }

            }
        }
    }

    /**
     * Returns null when there is no answer, so unanswered fields produce no parameter. Otherwise
     * the object holds the id and the answer, and a multiple selection is written as a JSON array.
     */
    fun asParameter(): JSONObject? {
        val answer = this.answer ?: return null
        return JSONObject().apply {
            put(Keys.ID.value, id)
            when (answer) {
                is CustomFieldResponse.MultipleSelection -> put(Keys.ANSWER.value, answer.value.toJsonArray())
                is CustomFieldResponse.Check -> put(Keys.ANSWER.value, answer.value)
                is CustomFieldResponse.Text -> put(Keys.ANSWER.value, answer.value)
            }
        }
    }

    /**
     * A field is required when its rule is Required, or RequiredIfAbove with the amount strictly
     * greater than the threshold. Example: with threshold 50, an amount of 50 is not required and
     * passes, while 50.01 must be answered.
     */
    fun validate(amount: Double = 0.0): Boolean {
        val required = when (requirementDetails) {
            is RequirementDetails.Required -> true
            is RequirementDetails.RequiredIfAbove -> amount > requirementDetails.amount
            else -> false
        }

        // Fields that are not required pass, even with a null or empty answer.
        if (!required) return true

        // A required field with a null answer fails through the else branch. Text must be
        // non-blank, Check must be true, and a selection must be non-empty.
        return when (val answer = this.answer) {
            is CustomFieldResponse.Text -> answer.value.isNotNullOrBlank()
            is CustomFieldResponse.Check -> answer.value
            is CustomFieldResponse.MultipleSelection -> answer.value.isNotEmpty()
            else -> false
        }
    }

    companion object {
        fun from(json: JSONObject): CustomField {
            val id = json.getSafeLong(Keys.ID)
            val inputType = CustomFieldInputType.from(json.getSafeJsonObject(Keys.INPUT_TYPE))
            val title = json.getSafeString(Keys.TITLE)
            // A missing answer stays null. A present value is converted according to the
            // already-parsed input type.
            val answer = json.getNullableAny(Keys.ANSWER)?.let { CustomFieldResponse.from(it, inputType) }
            val fieldType = FieldType.from(json.getSafeJsonObject(Keys.FIELD_TYPE))
            val requiredDetails = RequirementDetails.from(json.getSafeJsonObject(Keys.REQUIREMENT_DETAILS))

            return CustomField(id, inputType, title, answer, fieldType, requiredDetails)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CustomField> = object : Parcelable.Creator<CustomField> {
            // Reads in the exact order writeToParcel writes: id, input type, title, answer, field
            // type, requirement. Only the answer may be null; the other parcelables are asserted
            // non-null.
            override fun createFromParcel(parcel: Parcel): CustomField {
                return CustomField(
                    parcel.readLong(),
                    parcel.readParcelable(CustomField::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readParcelable(CustomField::class.java.classLoader),
                    parcel.readParcelable(CustomField::class.java.classLoader)!!,
                    parcel.readParcelable(CustomField::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<CustomField?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(inputType, flags)
        parcel.writeString(title)
        parcel.writeParcelable(answer, flags)
        parcel.writeParcelable(fieldType, flags)
        parcel.writeParcelable(requirementDetails, flags)
    }
}

/**
 * Returns false at the first field that fails validate, and an empty list is valid.
 */
fun List<CustomField>.isValid(amount: Double = 0.0): Boolean {

	for (field in this) {
		if (!field.validate(amount)) return false
	}

	return true

}

/**
 * Reports whether any field must be answered at this amount. RequiredIfAbove counts here when the
 * amount is greater than or equal to the threshold, so a threshold of 50 at amount 50 counts as
 * required in this check.
 */
fun List<CustomField>.hasRequiredFields(amount: Double = 0.0): Boolean {

	return containsCondition {
		val requirementDetails = it.requirementDetails
		when {


			requirementDetails is RequirementDetails.Required ||
				(
					requirementDetails is RequirementDetails.RequiredIfAbove &&
						amount >= requirementDetails.amount
					) -> true

			else -> false

		}
	}

}
