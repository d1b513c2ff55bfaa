/*
 * Holds everything a registration submission carries and flattens it into a map of request
 * parameters through buildParameters. Simple values and nested models go in under fixed keys.
 * Packages become one JSON object keyed by package id, and each entry merges the cart item with
 * the participant field containers grouped by ticket. Attendee entries are built with
 * ownTicketSelections and may also get the contact's company. Promo codes are sent as a
 * comma-separated list of ids, and fee coverage is sent only when it is positive.
 */
package com.fentavel.givi.repository.requestResponse.auction

import com.fentavel.androidcore.api.buildParameters
import com.fentavel.androidcore.func.extensions.toJsonArray
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.androidcore.model.cart.CartItem
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.promo_codes.PromoCode
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.PackageCustomFieldContainer
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.ParticipantIdentifier

import org.json.JSONObject

data class RegistrationRequest(
    val form: Long,
    val accountId: Long? = null,
    val contact: Contact,
    val billingAddress: Contact,
    val payment: PaymentInfo?,
    val usePaymentForAuction: Boolean,
    val optionalDonation: Double,
    val eventFields: List<CustomField>,
    val ownTicketSelections: List<ParticipantIdentifier>,
    val packages: List<CartItem<Package>>,
    val packageParticipantFields: List<PackageCustomFieldContainer>,
    val addons: List<CartItem<AuctionRegistrationItem>>,
    val bypassDuplicate: Boolean,
    val promoCodes: List<PromoCode>,
    val feeCoverage: Double,
    val totalCost: Double,
    val isCompany: Boolean,
    val allTicketsCompany: Boolean,
) {

    fun toRequestParameters(): HashMap<String, String> {
        return buildParameters {
            addParameter("accountId", accountId)
            addParameter("contact", contact.toJson())
            // Only the address part of the billing contact is sent, unlike the full contact above.
            addParameter("billingAddress", billingAddress.address?.toJson())
            addParameter("payment", payment?.toJson())
            addParameter("usePaymentForAuction", usePaymentForAuction)
            addParameter("optionalDonation", optionalDonation)
            // Event fields whose asParameter returns null are dropped from the array.
            addParameter("fields", eventFields.mapNotNull { it.asParameter() }.toJsonArray())
            addParameter("packages", JSONObject().also { packagesJson ->
                // Map participant fields to their package so we can serialize them with it.
                val groupedFields = packageParticipantFields.groupBy { it.ticket }
                // Entries are keyed by package id, so two cart items with the same package id
                // leave only the later one, because JSONObject.put replaces an existing key.
                for (item in packages) {
                    val id = item.item.id
                    packagesJson.put(id.toString(), item.toJson {
                        // Lookup uses the package toJson passes in. A package with no field
                        // containers still serializes, with empty fieldsSerialized and
                        // participants arrays.
                        val fields = groupedFields[it] ?: emptyList()
                        // Only the attendee fields have behavior changes based on input.
                        // Package fields always serialize the same.
                        JSONObject().apply {
                            put("id", id)
                            // This is a nested array with one inner array per container; two
                            // containers with three package fields each give [[a,b,c],[d,e,f]].
                            put("fieldsSerialized", fields.map { container ->
                                container.packageFields.mapNotNull { field -> field.asParameter() }
                            }.toJsonArray())
                            // Also nested, first by container and then by attendee, so each
                            // container's participants stay together in order.
                            put("participants", fields.map { container ->
                                container.attendeeFields.map { info ->
                                    info.toJson(ownTicketSelections).also { requestJson ->
                                        // Registrations made as a company send the contact's company
                                        // with every participant.
                                        if (isCompany && allTicketsCompany) {
                                            requestJson.put("company", contact.company)
                                        }
                                    }
                                }
                            }.toJsonArray())
                        }
                    })
                }
            })
            // Each add-on item is serialized through its toRequestJson inside the cart item's
            // JSON.
            addParameter("addons", addons.map { cart ->
                cart.toJson { it.toRequestJson() }
            }.toJsonArray())
            addParameter("bypassDuplicate", bypassDuplicate)
            // Only ids are sent; for example, promo codes with ids 4 and 9 become "4,9".
            addParameter("promoCodes", promoCodes.joinToString(",") { it.id.toString() })
            // A zero or negative coverage leaves the feeCoverage key out entirely rather than
            // sending 0.
            if (feeCoverage > 0.0) {
                addParameter("feeCoverage", feeCoverage)
            }
            addParameter("totalCost", totalCost)
        }
    }
}
