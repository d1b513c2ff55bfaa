/*
 * Builds an immutable event package record from a JSON object. Scalar fields come from the getSafe
 * helpers, and the amount is handed to RefundableAmount.from. Three arrays are copied into Kotlin
 * lists: promo codes keep only string entries, and every package field element goes through
 * CustomField.from. Attendee fields become one inner list per element that is itself a JSON array.
 * Keys supplies the JSON name for each read.
 */
package com.fentavel.androidcore.model.transactions.transaction.standardEvent

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.transactions.RefundableAmount
import org.json.JSONArray
import org.json.JSONObject

/**
 * attendeeFields holds one list of custom fields per attendee entry; since non-array entries are
 * dropped while parsing, it can be shorter than the source array.
 */
data class TransactionEventPackage(
  val name: String,
  val participants: Int,
  val amount: RefundableAmount,
  val promoCodesUsed: List<String>,
  val packageFields: List<CustomField>,
  val attendeeFields: List<List<CustomField>>
) {
  companion object {
    fun from(json: JSONObject): TransactionEventPackage {

      val name = json.getSafeString(Keys.NAME)
      val participants = json.getSafeInt(Keys.PARTICIPANTS)
      val amountJSON = json.getSafeJsonObject(Keys.AMOUNT)
      val amount = RefundableAmount.from(amountJSON)
      val promoCodesUsedArray = json.getSafeJsonArray(Keys.PROMO_CODES)
      val promoCodesUsed = ArrayList<String>()
      for (i in 0 until promoCodesUsedArray.length()) {
        val promoCode = promoCodesUsedArray[i]
        // Entries that are not strings are skipped, so ["A", 5, "B"] yields ["A", "B"].
        if (promoCode is String) { promoCodesUsed.add(promoCode) }
      }

      val packageFieldsArray = json.getSafeJsonArray(Keys.PACKAGE_FIELDS)
      val packageFields = ArrayList<CustomField>()
      for (i in 0 until packageFieldsArray.length()) {
        val packageFieldJSON = packageFieldsArray.getSafeJsonObject(i)
        val packageField = CustomField.from(packageFieldJSON)
        packageFields.add(packageField)
      }

      val attendeeFieldsArray = json.getSafeJsonArray(Keys.ATTENDEE_FIELDS)
      val attendeeFields = ArrayList<List<CustomField>>()
      for (i in 0 until attendeeFieldsArray.length()) {
        // Raw array because the elements of this array are arrays rather than objects
        val rawArray = attendeeFieldsArray[i]
        // Skipping an entry such as {} means later inner lists shift down, so a list index no
        // longer matches its position in the JSON array.
        if (rawArray !is JSONArray) { continue }

        val individualAttendeeFields = ArrayList<CustomField>()
        for (j in 0 until rawArray.length()) {
          val customFieldJSON = rawArray.getSafeJsonObject(j)
          val customField = CustomField.from(customFieldJSON)
          individualAttendeeFields.add(customField)
        }
        attendeeFields.add(individualAttendeeFields)
      }

      return TransactionEventPackage(name, participants, amount, promoCodesUsed, packageFields, attendeeFields)
    }
  }

  /**
   * Each constant carries its JSON field name through JsonKey.value, so renaming a constant does
   * not change the key read; PROMO_CODES reads promoCodesUsed.
   */
  private enum class Keys(override val value: String): JsonKey {
    NAME("name"),
    PARTICIPANTS("participants"),
    AMOUNT("amount"),
    PROMO_CODES("promoCodesUsed"),
    PACKAGE_FIELDS("packageFields"),
    ATTENDEE_FIELDS("attendeeFields"),
  }
}
