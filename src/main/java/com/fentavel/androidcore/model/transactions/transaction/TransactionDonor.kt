/*
 * Models a transaction's donor as an individual with a Contact, a company with a name and address,
 * or Invalid. The choice is made from the JSON type string. The companion from reads that type and
 * passes the same JSON object to the chosen variant's parser. transactionContact then turns either
 * real variant into a Contact.
 */
package com.fentavel.androidcore.model.transactions.transaction

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.getSafeString
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name
import org.json.JSONObject

sealed class TransactionDonor {
  /**
   * A Company becomes a Contact by wrapping its name in Name and keeping its address; Invalid
   * yields null.
   */
  val transactionContact: Contact? get() {
    return when (this) {
      is Company -> Contact(name = Name(this.name), address = this.address)
      is Individual -> this.contact
      else -> null
    }
  }

  /**
   * Returned for any type other than the exact strings individual and company. Matching is
   * case-sensitive, so "Company" also gives Invalid.
   */
  object Invalid : TransactionDonor()
  data class Individual(val contact: Contact) : TransactionDonor() {
    companion object {
      private enum class Keys(override val value: String) : JsonKey {
        CONTACT("contact")
      }

      fun from(json: JSONObject): Individual {
        val contactJson = json.getSafeJsonObject(Keys.CONTACT)
        val contact = Contact.from(contactJson)

        return Individual(contact)
      }
    }
  }
  data class Company(val name: String, val address: Address) : TransactionDonor() {
    companion object {
      private enum class Keys(override val value: String) : JsonKey {
        NAME("name"),
        ADDRESS("address")
      }

      fun from(json: JSONObject): Company {
        val name = json.getSafeString(Keys.NAME)
        val addressJson = json.getSafeJsonObject(Keys.ADDRESS)
        val address = Address.from(addressJson)

        return Company(name, address)
      }
    }
  }

  companion object {
    private enum class Keys(override val value: String) : JsonKey {
      TYPE("type")
    }

    /**
     * Variant fields are read from the same object that holds type, not from a nested one.
     */
    fun from(json: JSONObject): TransactionDonor {
      return when (json.getSafeString(Keys.TYPE)) {
        "individual" -> Individual.from(json)
        "company" -> Company.from(json)
        else -> Invalid
      }
    }
  }
}
