/*
 * Models the kind of input a custom field takes, as a sealed set of variants that each carry only
 * what their widget needs: a character limit, a list of choices, or nothing. The public
 * from(JSONObject) reads the type, limit and options keys and keeps only the string options. It
 * passes them to the private from(type, ...), which picks the variant by its type label. Each
 * variant writes its own payload to a Parcel, and its CREATOR reads the same payload back in the
 * same order, so the two sides must change together.
 */
package com.fentavel.androidcore.model.custom_field

import android.os.Parcel
import android.os.Parcelable
import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * type is a fixed label that each subclass constructor supplies, not the label read from JSON, so
 * a JSON type of "Zip" produces a TextField whose type is "textField".
 */
sealed class CustomFieldInputType(

	val type: String

) : Parcelable {

	data class TextField(

		val maxCharacters: Int = 0

	) : CustomFieldInputType("textField") {

		override fun describeContents() = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			// Only the limit goes into the parcel, because the constructor restores the type
			// label, so createFromParcel needs the one readInt alone.
			parcel.writeInt(maxCharacters)
		}

		/**
		 * Naming the companion CREATOR exposes the static CREATOR field that Parcelable lookup
		 * expects.
		 */
		companion object CREATOR : Parcelable.Creator<TextField> {

			override fun createFromParcel(parcel: Parcel) = TextField(parcel.readInt())
			override fun newArray(size: Int) = arrayOfNulls<TextField>(size)

		}

	}

	data class TextView(

		val maxCharacters: Int = 0

	) : CustomFieldInputType("TextView") {

		override fun describeContents() = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeInt(maxCharacters)
		}

		companion object CREATOR : Parcelable.Creator<TextView> {

			override fun createFromParcel(parcel: Parcel) = TextView(parcel.readInt())
			override fun newArray(size: Int) = arrayOfNulls<TextView>(size)

		}

	}

	data class DropDown(

		val choices: List<String>

	) : CustomFieldInputType("dropDown") {

		override fun describeContents() = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeStringList(choices)
		}

		companion object CREATOR : Parcelable.Creator<DropDown> {

			/**
			 * The list comes from writeStringList of a non-null list, which is why the !! read is
			 * expected to hold.
			 */
			override fun createFromParcel(parcel: Parcel) = DropDown(parcel.createStringArrayList()!!)
			override fun newArray(size: Int) = arrayOfNulls<DropDown>(size)

		}

	}

	object Checkbox : CustomFieldInputType("toggle") {

		override fun describeContents() = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeInt(1)
		}

		@JvmField
		val CREATOR: Parcelable.Creator<Checkbox> = object : Parcelable.Creator<Checkbox> {

			override fun createFromParcel(parcel: Parcel): Checkbox {
				// Consumes the int written by writeToParcel to keep the parcel aligned, ignores
				// its value, and returns the single Checkbox instance.
				parcel.readInt()
				return Checkbox
			}

			override fun newArray(size: Int): Array<Checkbox?> {
				return arrayOfNulls(size)
			}

		}

	}

	data class MultipleSelection(

		val choices: List<String>

	) : CustomFieldInputType("multipleSelection") {

		override fun describeContents() = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeStringList(choices)
		}

		companion object CREATOR : Parcelable.Creator<MultipleSelection> {

			override fun createFromParcel(parcel: Parcel) = MultipleSelection(parcel.createStringArrayList()!!)
			override fun newArray(size: Int) = arrayOfNulls<MultipleSelection>(size)

		}

	}

	companion object {

		/**
		 * Labels match exactly and are case-sensitive, and each branch keeps only the arguments
		 * its variant uses. For example, "Radio Button" with options ["A","B"] gives
		 * DropDown(["A","B"]) and drops the limit, while "Legal" drops both. Any unlisted label
		 * falls to TextField, just as the explicit list does.
		 */
		private fun from(

			type: String,
			maxCharacters: Int = 0,
			options: List<String> = emptyList()

		): CustomFieldInputType = when (type) {

			"Paragraph Text",
			"textView" -> TextView(maxCharacters)

			"Checkbox",
			"Legal",
			"toggle" -> Checkbox

			"Radio Button",
			"Dropdown",
			"dropDown" -> DropDown(options)

			"Multiple Selection",
			"multipleSelection" -> MultipleSelection(options)

			"Date",
			"City",
			"Zip",
			"Email Address",
			"Short Text",
			"textField",
			"Website",
			"Phone Number",
			"Number",
			"Hidden Field" -> TextField(maxCharacters)

			else -> TextField(maxCharacters)

		}

		@Throws(JSONException::class)
		fun from(json: JSONObject): CustomFieldInputType {

			// All three values are read with the getSafe helpers, and every one is passed on
			// whatever the type turns out to be.
			val type: String = json.getSafeString(Keys.TYPE)

			val maxCharacters = json.getSafeInt(Keys.MAX_CHARACTERS)

			val options: JSONArray = json.getSafeJsonArray(Keys.OPTIONS)

			val choices: MutableList<String> = mutableListOf()

			// Non-string entries in the options array are skipped
			for (i in 0 until options.length()) {
				when (val item = options.get(i)) {
					is String -> choices.add(item)
				}
			}

			// For example, {"type":"Multiple Selection","options":["a",3,"b"]} gives
			// MultipleSelection(["a","b"]).
			return from(type, maxCharacters, choices)

		}

	}

	/**
	 * Implementing JsonKey lets these entries be passed to the getSafe helpers, and value is the
	 * literal JSON key name.
	 */
	private enum class Keys(override val value: String) : JsonKey {
		TYPE("type"),
		MAX_CHARACTERS("maxCharacters"),
		OPTIONS("options")
	}

}
