/*
 * Builds an auction package of a transaction from a JSON object. Scalar properties and the nested
 * amount object are read directly. Four JSON arrays are turned into Kotlin lists inside run
 * blocks, each returning its list as a constructor argument: promo codes, package fields,
 * per-attendee field arrays and attendee contacts. The loops differ in which elements they accept,
 * so list lengths need not match the raw array lengths.
 */
package com.fentavel.androidcore.model.transactions.transaction.auction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeJsonArray
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.transactions.RefundableAmount

import org.json.JSONArray
import org.json.JSONObject

data class TransactionAuctionPackage(
        val name: String,
        val participants: Int,
        val amount: RefundableAmount,
        val promoCodesUsed: List<String>,
        val packageFields: List<CustomField>,
        val attendeeFields: List<List<CustomField>>,
        val attendeeContacts: List<Contact>
){
    /**
     * Values are the JSON property names; PROMO_CODES maps to "promoCodesUsed", not to the
     * constant's name.
     */
    private enum class Keys(override val value: String) : JsonKey {
        NAME("name"),
        PARTICIPANTS("participants"),
        AMOUNT("amount"),
        PROMO_CODES("promoCodesUsed"),
        PACKAGE_FIELDS("packageFields"),
        ATTENDEE_FIELDS("attendeeFields"),
        ATTENDEE_CONTACTS("attendeeContacts")
    }

    companion object {
        fun from(json: JSONObject): TransactionAuctionPackage {
            return TransactionAuctionPackage(
                    json.getSafeString(Keys.NAME),
                    json.getSafeInt(Keys.PARTICIPANTS, 0),
                    json.getSafeJsonObject(Keys.AMOUNT).let { RefundableAmount.from(it) },
                    json.getSafeJsonArray(Keys.PROMO_CODES).run {
                        val list = arrayListOf<String>()
                        for (i in 0 until this.length()) {
                            // Only String elements are kept; numbers, objects and JSON null
                            // entries are skipped. For example, ["A", 5, "B"] yields ["A", "B"].
                            when (val field = this[i]) {
                                is String -> {
                                    list.add(field)
                                }
                            }
                        }
                        return@run list
                    },
                    json.getSafeJsonArray(Keys.PACKAGE_FIELDS).run {
                        val list = arrayListOf<CustomField>()
                        for (i in 0 until this.length()) {
                            // Unlike the promo-code and attendee-field loops, there is no type
                            // check here, so each index adds exactly one CustomField.
                            this.getSafeJsonObject(i).run {
                                list.add(CustomField.from(this))
                            }
                        }
                        return@run list
                    },
                    json.getSafeJsonArray(Keys.ATTENDEE_FIELDS).run {
                        val list = arrayListOf<List<CustomField>>()
                        for (i in 0 until this.length()) {
                            // The array holds one inner array per attendee. Elements that are not
                            // JSONArray are dropped, so the outer list can be shorter than the raw
                            // array, and its positions need not line up with attendeeContacts.
                            when (val field = this[i]) {
                                is JSONArray -> {
                                    field.run {
                                        val innerList = arrayListOf<CustomField>()
                                        for (j in 0 until this.length()) {
                                            // Each inner element becomes one CustomField without a
                                            // type check, the same as in the package-fields loop.
                                            this.getSafeJsonObject(j).run {
                                                innerList.add(CustomField.from(this))
                                            }
                                        }
                                        list.add(innerList)
                                    }
                                }
                            }
                        }
                        return@run list
                    },
                    json.getSafeJsonArray(Keys.ATTENDEE_CONTACTS).run {
                        val list = arrayListOf<Contact>()
                        for (i in 0 until this.length()) {
                            // Each element wraps its contact under a "contact" key, so
                            // Contact.from receives that inner object rather than the element
                            // itself. One Contact is added per element.
                            this.getSafeJsonObject(i).getSafeJsonObject("contact").run {
                                list.add(Contact.from(this))
                            }
                        }
                        return@run list
                    }
            )
        }
    }
}
