/*
 * Builds a Transaction from a JSON object by reading each key listed in the private Keys enum and
 * passing nested objects to the matching type's own from parser. Only event and refunds are read
 * through nullable getters, so only those two fields can end up null. Every other field is read
 * through a getSafe helper. The parsed values then go to the constructor in declaration order.
 */
package com.fentavel.androidcore.model.transactions.transaction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getNullableJsonArray
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.form.MinifiedForm
import com.fentavel.androidcore.model.form.SlimEvent
import com.fentavel.androidcore.model.organization.SlimOrganization
import com.fentavel.androidcore.model.transactions.RefundableAmount
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

data class Transaction(
  val id: Long,
  val organization: SlimOrganization,
  val form: MinifiedForm,
  val event: SlimEvent?,
  val status: TransactionStatus,
  val totalAmount: RefundableAmount,
  val date: Date,
  val type: TransactionType,
  val donor: TransactionDonor,
  val receipt: TransactionReceipt,
  val giftAssistAmount: RefundableAmount,
  val payment: TransactionPaymentMethod,
  val source: String,
  val refunds: List<TransactionRefund>?,
) {
  companion object {
    /**
     * Holds the JSON key for each constructor field. GIFT_ASSIST maps to the key giftAssistAmount,
     * so the constant's name differs from the key text.
     */
    private enum class Keys(override val value: String): JsonKey {
      ID("id"),
      ORGANIZATION("organization"),
      FORM("form"),
      EVENT("event"),
      STATUS("status"),
      TOTAL_AMOUNT("totalAmount"),
      DATE("date"),
      TYPE("type"),
      DONOR("donor"),
      RECEIPT("receipt"),
      GIFT_ASSIST("giftAssistAmount"),
      PAYMENT("payment"),
      SOURCE("source"),
      REFUNDS("refunds")
    }

    @Throws(JSONException::class)
    fun from(json: JSONObject): Transaction {
      val id = json.getSafeLong(Keys.ID)
      val organizationJson = json.getSafeJsonObject(Keys.ORGANIZATION)
      val organization = SlimOrganization.from(organizationJson)
      val formJson = json.getSafeJsonObject(Keys.FORM)
      val form = MinifiedForm.from(formJson)
      val eventJson = json.getNullableJsonObject(Keys.EVENT)
      // The event parser runs only when the nullable getter returns an object; otherwise event
      // stays null.
      val event = eventJson?.let { SlimEvent.from(it) }
      // Status comes from a plain string in the JSON, whereas type is parsed from a nested object.
      val status = TransactionStatus.from(json.getSafeString(Keys.STATUS))
      val totalAmountJson = json.getSafeJsonObject(Keys.TOTAL_AMOUNT)
      val totalAmount = RefundableAmount.from(totalAmountJson)
      val date = json.getSafeDate(Keys.DATE)
      val typeJson = json.getSafeJsonObject(Keys.TYPE)
      val type = TransactionType.from(typeJson)
      val donorJson = json.getSafeJsonObject(Keys.DONOR)
      val donor = TransactionDonor.from(donorJson)
      val receiptJson = json.getSafeJsonObject(Keys.RECEIPT)
      val receipt = TransactionReceipt.from(receiptJson)
      val giftAssistJson = json.getSafeJsonObject(Keys.GIFT_ASSIST)
      // Gift assist has the same RefundableAmount shape as the total amount.
      val giftAssistAmount = RefundableAmount.from(giftAssistJson)
      val paymentJson = json.getSafeJsonObject(Keys.PAYMENT)
      val payment = TransactionPaymentMethod.from(paymentJson)
      val source = json.getSafeString(Keys.SOURCE)
      val refundsArray = json.getNullableJsonArray(Keys.REFUNDS)
      // Refunds stay null when the nullable getter gives no array, while an empty array gives an
      // empty list. For example, an array of 2 objects loops over index 0 and 1 and yields 2
      // refunds in array order.
      val refunds = refundsArray?.let {
        mutableListOf<TransactionRefund>().apply {
          val length = it.length()
          for (index in 0 until length) {
            val refundJson = it.getSafeJsonObject(index)
            val refund = TransactionRefund.from(refundJson)
            this.add(refund)
          }
        }
      }

      // The arguments are positional, so their order must match the constructor parameters.
      return Transaction(
        id,
        organization,
        form,
        event,
        status,
        totalAmount,
        date,
        type,
        donor,
        receipt,
        giftAssistAmount,
        payment,
        source,
        refunds,
      )
    }
  }
}
