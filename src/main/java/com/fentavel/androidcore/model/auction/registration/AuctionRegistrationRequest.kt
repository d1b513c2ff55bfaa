/*
 * Collects an auction registration, prices it and turns it into request parameters. The Builder
 * gathers contact, billing, payment, package selections, add-ons, donation, promo codes and
 * discounts through its setters, then computes raw and discounted costs. build() swaps the
 * Builder's Package cart items for ticket-detail cart items and creates the immutable request.
 * toRequestParameters serializes that request into JSON-valued parameters, applying a company name
 * to the contact and, when asked, to every participant. getPackagePromoGroups splits package
 * quantities into groups so that per-transaction promo limits are shared across packages in
 * ascending id order.
 */
package com.fentavel.androidcore.model.auction.registration

import com.fentavel.androidcore.api.buildParameters
import com.fentavel.androidcore.func.extensions.containsCondition
import com.fentavel.androidcore.func.extensions.toJsonArray
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.androidcore.model.cart.CartItem
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.gift_assist.GiftAssistResult
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.promo_codes.PromoCode
import org.json.JSONObject
import kotlin.math.min

/**
 * Each packages entry pairs the ticket-detail responses for one package id with its cart quantity.
 * toRequestParameters keys the package by the id of the first response in that list.
 */
data class AuctionRegistrationRequest(
    val contact: Contact,
    val billingMatchesPersonalAddress: Boolean,
    val billingAddress: Address?,
    val paymentDetails: PaymentInfo,
    val totalCost: Double,
    val packages: List<CartItem<List<AuctionRegistrationTicketDetailsResponse>>>,
    val customFields: List<CustomField>?,
    val optionalDonation: Double?,
    val giftAssistResult: GiftAssistResult,
    val bypassDuplicate: Boolean = false,
    val registrationItems: List<CartItem<AuctionRegistrationItem>>,
    val promoCodes: List<PromoCode>,
    val companyRegistration: CompanyRegistration? = null
) {
    /**
     * Every value goes through addParameter inside buildParameters, and nested structures are
     * passed as org.json objects or arrays rather than flattened keys.
     */
    fun toRequestParameters(): HashMap<String, String> {
        return buildParameters {
            addParameter("contact", contact.run {
                // A company registration sets companyName as the company on a copy of the contact,
                // so the stored contact is not modified. With no registration, or with isCompany
                // false, the contact is sent unchanged.
                if (companyRegistration?.isCompany == true) {
                    copy(
                        company = companyRegistration.companyName
                    )
                } else {
                    this
                }
            }.toJson())
            addParameter("billingMatchesPersonalAddress", billingMatchesPersonalAddress)
            addParameter("billingAddress", billingAddress)
            addParameter("payment", paymentDetails.toJson())
            addParameter("optionalDonation", optionalDonation)
            // Each add-on cart item is serialized through CartItem.toJson, using the item's
            // toRequestJson as the converter.
            addParameter(
                "addOns",
                registrationItems.map { cartItem -> cartItem.toJson { it.toRequestJson() } }
                    .toJsonArray()
            )
            // Promo codes are sent as one comma-joined id string; for example, ids 4 and 9 become
            // 4,9.
            addParameter(
                "promoCodes",
                promoCodes.joinToString(",") { it.id.toString() }
            )
            addParameter("feeCoverage", giftAssistResult.feeCoverage)
            addParameter("totalCost", totalCost)
            // Custom fields whose asParameter returns null are dropped, and a null list passes
            // null to addParameter.
            addParameter("fields", customFields
                ?.mapNotNull { it.asParameter() }
                ?.toJsonArray())
            addParameter("bypassDuplicate", bypassDuplicate)
            // All packages go into a single object keyed by package id
            addParameter("packages",
                JSONObject().also { json ->
                    packages.mapNotNull { cartItem ->
                        val packageDetails = cartItem.item.firstOrNull()
                        // A cart item whose ticket-detail list is empty has no first id and is
                        // skipped. Two cart items with the same first id write the same key, so
                        // the later one replaces the earlier.
                        packageDetails?.id?.let { id ->
                            json.put(id.toString(), cartItem.toJson {
                                // Inside this converter, it is the cart item's whole list of
                                // ticket-detail responses. fieldsSerialized and participants
                                // therefore hold one inner array per response, in the same order.
                                JSONObject().apply {
                                    put("id", id)

                                    // A null field list becomes an empty inner array, which keeps
                                    // each inner array at the same position as its response.
                                    put("fieldsSerialized", it.map { it.fields.orEmpty() }.map { fields ->
                                        fields.map { it.asParameter() }
                                    }.toJsonArray())

                                    put("participants", it.map { it.participants.orEmpty() }.map { participants ->
                                        participants.map { participant ->
                                            participant?.toJson()?.apply {
                                                // The company name is added to each participant only
                                                // when the registration is a company and
                                                // allTicketsCompany is set. A null participant maps
                                                // to null and gets no company.
                                                if (companyRegistration?.isCompany == true && companyRegistration.allTicketsCompany) {
                                                    put("company", companyRegistration.companyName)
                                                }
                                            }
                                        }.toJsonArray()
                                    }.toJsonArray())
                                }
                            })
                        }
                    }
                }
            )
        }
    }

    /**
     * Mutable accumulator for a registration. Every property has a private setter and can change
     * only through the set and update methods below, while callers can still read the current
     * state.
     */
    class Builder {
        var contact: Contact? = null
            private set
        var billingMatchesPersonalAddress: Boolean = false
            private set
        var billingAddress: Address? = null
            private set
        var companyRegistration: CompanyRegistration? = null
            private set
        /**
         * Holds Package definitions with their quantities. build() replaces each one with the
         * ticket-detail responses of the same id.
         */
        var packages: List<CartItem<Package>>? = null
            private set
        var paymentDetails: PaymentInfo? = null
            private set
        /**
         * Not derived from calculateRawCost or calculateDiscountedCost. build() passes on whatever
         * setTotalCost stored, or 0.0 if it was never called.
         */
        var totalCost: Double = 0.0
            private set
        var eventFields: List<CustomField>? = null
            private set
        var ticketDetailsResponse: List<AuctionRegistrationTicketDetailsResponse>? = null
            private set
        var optionalDonation: Double? = null
            private set
        var giftAssistResult: GiftAssistResult? = null
            private set
        var bypassDuplicate: Boolean = false
            private set
        var registrationItems: List<CartItem<AuctionRegistrationItem>>? = null
            private set
        var promoCodes: List<PromoCode> = emptyList()
            private set
        /**
         * Read only by getPackagePromoGroups; build() does not pass these into the request.
         */
        var activeDiscounts: List<PromoDiscount> = emptyList()
            private set


        fun setContact(contact: Contact) {
            this.contact = contact
        }
        
        fun setBillingMatches(matches: Boolean) {
            this.billingMatchesPersonalAddress = matches
        }
        
        fun setBillingAddress(address: Address) {
            this.billingAddress = address
        }

        fun setPackages(packages: List<CartItem<Package>>) {
            this.packages = packages
        }

        /**
         * Replaces the cart entry for the package with the given quantity, or adds it if absent.
         */
        fun updatePackageQuantity(p: Package, quantity: Int) {
            // When packages is already set, the entry is changed in a mutable copy of that list;
            // when it is null, a new ArrayList is started.
            val availablePackages = packages?.toMutableList() ?: ArrayList()
            // Entries are matched by package id, and a match is replaced with p itself and the new
            // quantity. A quantity of 0 is stored rather than removing the entry.
            val packageIndex = availablePackages.indexOfFirst { it.item.id == p.id }
            if (packageIndex > -1) {
                availablePackages[packageIndex] = CartItem(p, quantity)
            } else {
                availablePackages.add(CartItem(p, quantity))
            }

            packages = availablePackages
        }

        fun setPaymentDetails(payment: PaymentInfo) {
            this.paymentDetails = payment
        }

        fun setEventCustomFields(fields: List<CustomField>) {
            this.eventFields = fields
        }

        fun setTicketDetailsResponse(response: List<AuctionRegistrationTicketDetailsResponse>) {
            this.ticketDetailsResponse = response
        }

        fun setDonation(amount: Double) {
            this.optionalDonation = amount
        }

        fun setGiftAssist(giftAssistResult: GiftAssistResult) {
            this.giftAssistResult = giftAssistResult
        }

        fun bypassDuplicates(bypass: Boolean) {
            this.bypassDuplicate = bypass
        }

        fun setAddons(addons: List<CartItem<AuctionRegistrationItem>>) {
            this.registrationItems = addons
        }

        fun setPromoCodes(codes: List<PromoCode>) {
            this.promoCodes = codes
        }

        fun setTotalCost(amount: Double) {
            this.totalCost = amount
        }

        fun setPromoDiscounts(discounts: List<PromoDiscount>) {
            this.activeDiscounts = discounts
        }

        fun setCompanyRegistration(companyRegistration: CompanyRegistration) {
            this.companyRegistration = companyRegistration
        }

        /**
         * Sums list price times quantity for packages and add-ons, plus any donation, without
         * promo discounts. For example, a package at 50 with quantity 2, one add-on at 10 and a
         * donation of 5 give 100 + 10 + 5 = 115.
         */
        fun calculateRawCost(): Double {
            var total = 0.0

            packages?.forEach { (p, quantity) ->
                total += p.price * quantity
            }

            registrationItems?.forEach { (item, quantity) ->
                total += item.price * quantity
            }

            optionalDonation?.let { total += it }
            return total
        }

        /**
         * Same as calculateRawCost, except the package part is the sum of discountedTotal over
         * getPackagePromoGroups, so it depends on activeDiscounts and promoCodes. Add-ons and the
         * donation are added at full price.
         */
        fun calculateDiscountedCost(): Double {
            var total = 0.0

            getPackagePromoGroups().forEach { packagePromoGroup ->
                total += packagePromoGroup.discountedTotal
            }

            registrationItems?.forEach { (item, quantity) ->
                total += item.price * quantity
            }

            optionalDonation?.let { total += it }
            return total
        }

        /**
         * Builds an AuctionRegistrationRequest, or returns null if a required value hasn't been set.
         */
        fun build(): AuctionRegistrationRequest? {
            // billingAddress, eventFields, optionalDonation and registrationItems are optional; a
            // missing add-on list becomes an empty list.
            if (
                contact == null ||
                packages == null ||
                ticketDetailsResponse == null ||
                paymentDetails == null ||
                giftAssistResult == null
            ) { return null }

            return AuctionRegistrationRequest(
                contact = contact!!,
                billingMatchesPersonalAddress,
                billingAddress,
                paymentDetails = paymentDetails!!,
                totalCost = totalCost,
                packages = packages!!.map { cartItem ->
                    CartItem(
                        item = ticketDetailsResponse!!.filter { it.id == cartItem.item.id },
                        quantity = cartItem.quantity
                    )
                },
                eventFields,
                optionalDonation,
                giftAssistResult = giftAssistResult!!,
                bypassDuplicate,
                registrationItems = registrationItems.orEmpty(),
                promoCodes,
                companyRegistration
            )
        }
    }
}

/**
 * Splits the selected packages into groups, each covering a number of packages to which the same set of promo
 * discounts applies, so that no promo code is used more often than its max uses per transaction allow.
 */
fun AuctionRegistrationRequest.Builder.getPackagePromoGroups(): List<PackagePromoGroup> {
    // The Builder properties are copied into locals so that the null check and the smart casts
    // below work on stable values.
    val packages = this.packages
    val activeDiscounts = this.activeDiscounts
    val promoCodes = this.promoCodes
    // With no packages there are no groups, so calculateDiscountedCost then counts only add-ons
    // and the donation.
    if (packages.isNullOrEmpty()) {
        return listOf()
    }

    // Remaining uses per promo code ID; null means the code has no per-transaction limit.
    val activePromoLimits = activeDiscounts.map { it.promoCode }.associateWith { promoCode ->
        promoCodes.find { code -> code.id == promoCode }?.maxUsesPerTransaction
    }.toMutableMap()

    // Represents the final list of groups that is returned.
    val groups = mutableListOf<PackagePromoGroup>()

    // Step 1. Go over the packages from smallest package ID to largest.
    packages.sortedBy {
        // Sorting by id fixes the order in which limited codes are used up: lower package ids
        // receive the discounted uses first.
        it.item.id
    }.map {
        it.component1() to it.component2()
    }.forEach { (pkg: Package, quantity: Int) ->
        // Step 2. Collect the discounts of this package whose promo code still has uses left.
        val allDiscounts = activeDiscounts.filter { discount -> discount.packageId == pkg.id && activePromoLimits[discount.promoCode].let { it == null || it > 0 } }
        // Example: quantity 5 with one discount whose code has 2 uses left. The first pass makes a
        // group of 2 carrying the discount and leaves the limit at 0. The second pass skips that
        // discount and makes a group of 3 with no discounts.
        var packageLoop = quantity
        while (packageLoop > 0) {
            // Step 3. The group covers the remaining packages, capped by the smallest remaining promo limit.
            var promoLoop = packageLoop
            allDiscounts.forEach {
                activePromoLimits[it.promoCode].let { limit ->
                    if (limit != null && limit != 0) {
                        // A null limit means unlimited and a zero limit is already used up, so
                        // neither one caps the group size.
                        promoLoop = min(promoLoop, limit)
                    }
                }
            }

            // Step 4. Keep the discounts that still have uses left and deduct this group's uses from their limits.
            val discounts = mutableListOf<PromoDiscount>()
            allDiscounts.forEach {
                activePromoLimits[it.promoCode].let { limit ->
                    if (limit == null || limit != 0) {
                        discounts.add(it)
                        if (limit != null) {
                            // Each kept discount uses one code use per package in the group, so
                            // the group size is deducted. Limits carry over to packages with
                            // higher ids, which get only what remains.
                            activePromoLimits[it.promoCode] = limit - promoLoop
                        }
                    }
                }
            }
            // Only promo codes behind a kept discount are attached. A discount whose code is
            // missing from promoCodes has a null limit, so it counts as unlimited, but it has no
            // code here.
            val appliedPromoCodes = promoCodes.filter { code -> discounts.containsCondition { discount -> discount.promoCode == code.id } }

            // Step 5. Commit the group.
            groups.add(PackagePromoGroup(
                item = pkg,
                rawQuantity = quantity,
                quantity = promoLoop,
                appliedPromoDiscounts = discounts,
                appliedPromoCodes = appliedPromoCodes
            ))
            // Every group keeps the full package quantity in rawQuantity; only quantity counts the
            // packages this group covers.
            packageLoop -= promoLoop
        }
    }
    // A package with quantity 0 yields no group; every other package yields one or more adjacent
    // groups, in ascending id order.
    return groups
}
