/*
 * Holds a user's answer to a custom field in one of three Parcelable shapes: free text, a boolean
 * check, or a list of selected strings. The companion from(value, inputType) picks the shape from
 * an already parsed CustomFieldInputType and coerces the raw JSON value into it. Each shape writes
 * one value to a Parcel, and its CREATOR reads it back in the same form.
 */
package com.fentavel.androidcore.model.custom_field

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException

sealed interface CustomFieldResponse : Parcelable {

	data class Text(val value: String) : CustomFieldResponse {

		override fun describeContents() = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(value)
		}

		companion object CREATOR : Parcelable.Creator<Text> {

			override fun createFromParcel(parcel: Parcel) = Text(parcel.readString()!!)
			override fun newArray(size: Int) = arrayOfNulls<Text>(size)

		}

	}

	data class Check(val value: Boolean) : CustomFieldResponse {

		override fun describeContents() = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			// Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
			parcel.writeInt(if (value) 1 else 0)
		}

		companion object CREATOR : Parcelable.Creator<Check> {

			override fun createFromParcel(parcel: Parcel) = Check(parcel.readInt() != 0)
			override fun newArray(size: Int) = arrayOfNulls<Check>(size)

		}

	}

	data class MultipleSelection(val value: List<String>) : CustomFieldResponse {

		override fun describeContents() = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeStringList(value)
		}

		companion object CREATOR : Parcelable.Creator<MultipleSelection> {

			override fun createFromParcel(parcel: Parcel) = MultipleSelection(parcel.createStringArrayList()!!)
			override fun newArray(size: Int) = arrayOfNulls<MultipleSelection>(size)

		}

	}

	companion object {

		/**
		 * A Checkbox takes the value only if it is a Boolean, so the string "true" yields
		 * Check(false). MultipleSelection keeps the String items of a JSONArray, so ["x",2,"y"]
		 * gives ["x","y"], and a value that is not an array gives an empty list. Every other type,
		 * DropDown included, becomes Text(value.toString()), so 42 gives Text("42").
		 */
		@Throws(JSONException::class)
		fun from(value: Any, inputType: CustomFieldInputType): CustomFieldResponse =
			when (inputType) {
				is CustomFieldInputType.Checkbox -> Check((value as? Boolean) ?: false)
				is CustomFieldInputType.MultipleSelection -> MultipleSelection((value as? JSONArray)?.let { jsonArray ->
					mutableListOf<String>().apply {
						for (i in 0 until jsonArray.length()) {
							jsonArray.get(i).let { item ->
								if (item is String) add(item)
							}
						}
					}
				} ?: emptyList())
				else -> Text(value.toString())
			}

	}

}
