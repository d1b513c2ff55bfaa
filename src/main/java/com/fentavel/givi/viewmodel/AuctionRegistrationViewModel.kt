/*
 * Holds the whole state of an auction registration flow: package and addon choices, the primary
 * contact and attendee fields, event fields, promo codes, payment and the final registration
 * request. Details loaded from the repository seed packages, addons, custom fields, gift assist
 * settings and accepted payment methods. User choices update private MutableStateFlows, which the
 * screens read through read-only StateFlows. Every change to selections, promo discounts or the
 * donation must pass through updateBaseTotal, because the base total is a plain flow that the
 * derived gift assist and grand total flows combine. The confirmation step reads all current
 * values at once in buildRequest and sends them through processRegistrationRequest.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.func.extensions.containsAny
import com.fentavel.androidcore.func.extensions.isNotNullOrBlank
import com.fentavel.androidcore.func.extensions.replace
import com.fentavel.androidcore.func.extensions.validateEmail
import com.fentavel.androidcore.func.extensions.validatePhone
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.auction.registration.PromoDiscount
import com.fentavel.androidcore.model.auction.registration_item.AuctionRegistrationItem
import com.fentavel.androidcore.model.cart.CartItem
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.defaultUSContact
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.custom_field.isValid
import com.fentavel.androidcore.model.gift_assist.GiftAssistDetails
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.accepts
import com.fentavel.androidcore.model.promo_codes.PromoCode
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult
import com.fentavel.givi.auction.registration.reviewScreen.model.ApplyPromoResult
import com.fentavel.givi.auction.registration.reviewScreen.model.TotalPromoDiscount
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.CustomFields
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.PackageCustomFieldContainer
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.ParticipantIdentifier
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.buildFieldContainer
import com.fentavel.givi.model.search.Event
import com.fentavel.givi.repository.interfaces.AuctionRegistrationRepository
import com.fentavel.givi.repository.requestResponse.auction.AuctionDetailsRequest
import com.fentavel.givi.repository.requestResponse.auction.PackageQuantity
import com.fentavel.givi.repository.requestResponse.auction.PromoDiscountRequest
import com.fentavel.givi.repository.requestResponse.auction.RegistrationRequest
import com.fentavel.givi.repository.requestResponse.auction.RegistrationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class AuctionRegistrationViewModel(
    val accountId: Long?,
    internal val repository: AuctionRegistrationRepository
) : GiviViewModel() {

    /**
     * Form id of the registration. It is 0 until updateRegistrationDetails sets it, and it is sent
     * with every promo discount request and with the final registration request.
     */
    var form = 0L
        internal set

    private val orgNameFlow = MutableStateFlow("")
    val orgName = orgNameFlow.asStateFlow()

    private val allowCompanyRegistrationFlow = MutableStateFlow(false)
    val allowCompanyRegistration = allowCompanyRegistrationFlow.asStateFlow()

    /**
     * Computed once at construction. It is true only for a non-null id above zero, so a null id or
     * 0 counts as unauthenticated.
     */
    val userAuthenticated = accountId != null && accountId > 0

    // Ticket Fields Properties

    internal val packagesFlow = MutableStateFlow<List<Package>>(emptyList())
    val packages = packagesFlow.asStateFlow()

    private val addonsFlow = MutableStateFlow<List<AuctionRegistrationItem>>(emptyList())
    val addons = addonsFlow.asStateFlow()

    /**
     * Maps a package id to its selected quantity. updatePackageSelection removes an entry instead
     * of storing 0, so entries are normally positive.
     */
    private val packageSelectionsFlow = MutableStateFlow<Map<Long, Int>>(emptyMap())
    val packageSelections = packageSelectionsFlow.asStateFlow()

    /**
     * Maps an addon id to its selected quantity, with the same rule that a zero quantity removes
     * the entry.
     */
    private val addonsSelectionsFlow = MutableStateFlow<Map<Long, Int>>(emptyMap())
    val addonsSelections = addonsSelectionsFlow.asStateFlow()

    private val contactFlow = MutableStateFlow(defaultUSContact())
    val contact = contactFlow.asStateFlow()

    private val registeringAsCompanyFlow = MutableStateFlow(false)
    val registeringAsCompany = registeringAsCompanyFlow.asStateFlow()

    private val allTicketsCompanyFlow = MutableStateFlow(false)
    val allTicketsCompany = allTicketsCompanyFlow.asStateFlow()

    private val isCompanyFlow = MutableStateFlow(false)
    val isCompany = isCompanyFlow.asStateFlow()

    private val customFieldsFlow = MutableStateFlow(CustomFields())
    val customFields = customFieldsFlow.asStateFlow()

    // Only a single ticket per account is supported on the same registration
    private var lockPrimaryContact = false
    /**
     * Holds the tickets assigned to the primary contact. updateOwnTicketSelection clears it before
     * adding, so it keeps at most one identifier.
     */
    private val ownTicketsFlow = MutableStateFlow<List<ParticipantIdentifier>>(emptyList())
    val ownTickets = ownTicketsFlow.asStateFlow()

    private val packageDetailsFlow = MutableStateFlow<List<PackageCustomFieldContainer>>(emptyList())
    val packageDetails = packageDetailsFlow.asStateFlow()

    private val eventFieldsFlow = MutableStateFlow<List<CustomField>>(emptyList())
    val eventFields = eventFieldsFlow.asStateFlow()

    // Review Screen Properties

    private val promoDiscountsFlow = MutableStateFlow<List<PromoDiscount>>(emptyList())
    val promoDiscounts = promoDiscountsFlow.asStateFlow()

    /**
     * Cost of the selected packages after promo discounts, plus addons and the optional donation,
     * with no gift assist. Only updateBaseTotal writes it, so any change to these inputs must call
     * that method.
     */
    private val baseTotalFlow = MutableStateFlow(0.0)

    private val giftAssistDetailsFlow = MutableStateFlow(GiftAssistDetails.none())
    val giftAssistDetails = giftAssistDetailsFlow.asStateFlow()

    /**
     * Formats the gift assist for the current base total to two decimals in the default locale.
     * For example, an amount of 3.456 shows as "3.46". It is shown whether or not gift assist is
     * enabled.
     */
    val giftAssistText = combine(
        baseTotalFlow,
        giftAssistDetails
    ) { base, details ->
        "%.2f".format(details.giftAssistForAmount(base))
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        ""
    )

    private val giftAssistEnabledFlow = MutableStateFlow(false)
    val giftAssistEnabled = giftAssistEnabledFlow.asStateFlow()

    /**
     * The gift assist actually charged: the computed amount when enabled, otherwise 0.0. Like the
     * other stateIn flows, it only recomputes while collected and keeps its last value afterwards.
     */
    private val giftAssistAmountFlow = combine(
        baseTotalFlow,
        giftAssistEnabledFlow
    ) { base, enabled ->
        if (enabled) {
            // The details are read as a snapshot, so a change to the details alone does not
            // trigger a new value. The amount recomputes only when the base or the enabled flag
            // changes.
            giftAssistDetailsFlow.value.giftAssistForAmount(base)
        } else {
            0.0
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        0.0
    )

    /**
     * grandTotal collects giftAssistAmountFlow, so both stay current while the review screen
     * observes grandTotal. buildRequest and validateReviewScreen read the last value that was
     * computed.
     */
    val grandTotal = combine(
        baseTotalFlow,
        giftAssistAmountFlow
    ) { base, giftAssist ->
        base + giftAssist
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        0.0
    )

    private val optionalDonationFlow = MutableStateFlow(0.0)
    val optionalDonation = optionalDonationFlow.asStateFlow()

    internal val appliedPromoCodesFlow = MutableStateFlow<List<PromoCode>>(emptyList())
    val appliedPromoCodes = appliedPromoCodesFlow.asStateFlow()

    /**
     * Sums each applied code's discount over the selected quantities. For example, code 7 with 2.0
     * off package 1 (quantity 3) and 1.5 off an unselected package gives 6.0. The result
     * recomputes on discount or selection changes, not on code list changes.
     */
    val totalPromoDiscounts = combine(
        promoDiscountsFlow,
        packageSelectionsFlow
    ) { discounts, selections ->
        val codes = appliedPromoCodesFlow.value
        val codeMap = codes.associateBy { it.id }
        discounts.groupBy { it.promoCode }
            .mapNotNull { (id, matchingDiscounts) ->
                val discountSum = matchingDiscounts.sumOf {
                    it.discountPerPackage * (selections[it.packageId] ?: 0)
                }
                // Discounts whose code is no longer in the applied list are dropped from the
                // summary.
                codeMap[id]?.let {
                    TotalPromoDiscount(
                        promoCode = it,
                        discount = discountSum
                    )
                }
            }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    private val billingAddressFlow = MutableStateFlow(defaultUSContact())
    val billingAddress = billingAddressFlow.asStateFlow()

    private val paymentMethodFlow = MutableStateFlow<PaymentInfo?>(null)
    val paymentMethod = paymentMethodFlow.asStateFlow()

    private val useInAuctionFlow = MutableStateFlow(true)
    val useInAuction = useInAuctionFlow.asStateFlow()

    private val acceptedPaymentMethodsFlow = MutableStateFlow<List<PaymentMethodType>>(emptyList())
    val acceptedPaymentMethods = acceptedPaymentMethodsFlow.asStateFlow()

    // Values for ConfirmationScreen

    private var responseHandled = true

    /**
     * On success, processRegistrationRequest sets responseHandled to false together with this
     * value. The screen calls registrationResponseHandled after it consumes the response, and
     * getResponseHandled reports whether that has happened.
     */
    private val registrationResponseFlow = MutableStateFlow<RegistrationResponse?>(null)
    val registrationResponse = registrationResponseFlow.asStateFlow()

    /**
     * Set once a payment method supplies its own billing address. After that, contact edits no
     * longer copy into the billing address, and nothing in this class sets it back to false.
     */
    private var lockBillingAddress = false

    private val hasOwnTicket get() = ownTicketsFlow.value.isNotEmpty()

    fun getResponseHandled() = responseHandled
    fun updateRegistrationDetails(formId: Long) {
        // The form id is stored before the request, so later promo and registration requests use
        // it even if loading fails. A cancelled request changes nothing else.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                form = formId
                when (val response = repository.getRegistrationDetails(AuctionDetailsRequest(formId))) {
                    is RESTResponse.Success -> updateFromDetails(response.data.auction)
                    is RESTResponse.Error -> postError(response.error)
                    RESTResponse.Cancelled -> {}
                }
            }
        }
    }

    /**
     * Order matters here. updatePackages does not recompute the base total, and updateAddons after
     * it recomputes it with both packages and addons loaded.
     */
    internal fun updateFromDetails(response: Event.Auction) {
        orgNameFlow.update { response.baseEvent.organizationName }
        allowCompanyRegistrationFlow.update { response.allowCompanyRegistration }
        updateCustomFields(response.customFields)
        updatePackages(response.packages)
        updateAddons(response.addons)
        updateGiftAssistDetails(response.giftAssistDetails)
        updateAcceptedPaymentMethods(response.acceptedPaymentMethods)
    }

    private fun updateCustomFields(customFields: CustomFields) {
        customFieldsFlow.update { customFields }
    }

    private fun updatePackages(packages: List<Package>) {
        packagesFlow.update { packages }
        // Positive preselected quantities from the server overwrite matching existing selections.
        // Selections for other packages stay as they were.
        packageSelectionsFlow.update { existing ->
            existing.toMutableMap().apply {
                packages.forEach { p ->
                    p.preselectedQuantity?.let { quantity ->
                        if (quantity > 0) {
                            put(p.id, quantity)
                        }
                    }
                }
            }
        }
    }

    private fun updateAddons(addons: List<AuctionRegistrationItem>) {
        addonsFlow.update { addons }
        updateBaseTotal()
    }

    private fun updateGiftAssistDetails(details: GiftAssistDetails) {
        giftAssistDetailsFlow.update { details }
    }

    private fun updateAcceptedPaymentMethods(accepted: List<PaymentMethodType>) {
        acceptedPaymentMethodsFlow.update { accepted }

        // A chosen payment method that the reloaded event does not accept is cleared, which makes
        // validateReviewScreen fail again while anything is owed.
        paymentMethodFlow.value?.let {
            // If the method isn't valid with the updated registration, remove it from here.
            if (!accepted.accepts(it.paymentMethodType)) {
                paymentMethodFlow.update { null }
            }
        }
    }

    private fun checkPromoDiscounts() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Every loaded package is sent with a quantity of at least 1, even when
                // unselected. For example, selections {5: 3} with packages 5 and 6 send 5→3 and
                // 6→1.
                val packages = packagesFlow.value.map { PackageQuantity(it.id, (packageSelections.value[it.id] ?: 1).coerceAtLeast(1)) }
                // The server returns discounts for all applied codes. updatePromoDiscounts
                // replaces the whole list and recomputes the base total.
                when (val response = repository.getPromoDiscounts(PromoDiscountRequest(form, appliedPromoCodesFlow.value, packages))) {
                    is RESTResponse.Success -> updatePromoDiscounts(response.data.discounts)
                    is RESTResponse.Error -> postError(response.error)
                    RESTResponse.Cancelled -> {}
                }
            }
        }
    }

    internal fun updatePromoDiscounts(discounts: List<PromoDiscount>) {
        promoDiscountsFlow.update { discounts }
        updateBaseTotal()
    }

    private fun updateBaseTotal() = baseTotalFlow.update { calculateDiscountedCost() }

    private fun calculateDiscountedCost(): Double {
        // Lookup tables let selections whose item is missing cost 0.0 instead of failing.
        val itemMap = packagesFlow.value.associateBy { it.id }
        val selectionMap = packageSelections.value

        // A package costs its quantity-based price times the quantity, minus each matching
        // discount's discountPerPackage for every unit, and never goes below zero. For example, a
        // price of 10.0 with quantity 2 and one 5.0 discount gives 10.0. A selection whose package is not loaded
        // costs 0.0.
        val discountedTicketsCost = selectionMap.entries.sumOf { (ticketId, qty) ->
            val itemCost = itemMap[ticketId]?.getDiscountedPrice(qty) ?: 0.0
            val total = itemCost * qty
            val discountAmounts = promoDiscountsFlow.value.filter { it.packageId == ticketId }
            discountAmounts.fold(total) { currentTotal, discount ->
                currentTotal - discount.discountPerPackage * qty
            // A package's cost never drops below zero.
            }.coerceAtLeast(0.0)
        }

        // Addons are priced as price times quantity, and promo discounts never apply to them.
        val itemMap2 = addonsFlow.value.associateBy { it.id }
        val selectionMap2 = addonsSelectionsFlow.value
        val unDiscountedAddonsCost = selectionMap2.entries.sumOf { (itemId, qty) ->
            itemMap2[itemId]?.let { it.price * qty } ?: 0.0
        }

        // The optional donation adds to the base total, so a donation alone keeps the total above
        // zero.
        return (discountedTicketsCost + unDiscountedAddonsCost + optionalDonationFlow.value).also {
            // If there are no costs, gift assist should be toggled off.
            if (it == 0.0) {
                // This switches gift assist off from inside the base total update, which also
                // forces the gift assist amount to 0.0.
                updateGiftAssistEnabled(false)
            }
        }
    }

    /**
     * Updates the quantity, trims own tickets, recomputes the total and then reconciles the promo
     * codes, in that order.
     */
    fun updatePackageSelection(ticket: Package, quantity: Int) {
        packageSelectionsFlow.update {
            it.toMutableMap().apply {
                if (quantity == 0) {
                    remove(ticket.id)
                } else {
                    put(ticket.id, quantity)
                }
            }
        }

        ownTicketsFlow.update {
            it.toMutableList().apply {
                // An own ticket whose number exceeds the new quantity no longer exists. For
                // example, lowering a package to 2 drops an own ticket numbered 3.
                removeAll { own -> own.packageId == ticket.id && own.packageNumber > quantity }
            }
        }

        updateBaseTotal()
        // When codes are removed, removePromoCodes already fetches fresh discounts. The fetch here
        // runs only when nothing was removed and some codes remain applied.
        if (!ensurePromoCodesHavePackage()) {
            if (appliedPromoCodes.value.isNotEmpty()) {
                checkPromoDiscounts()
            }
        }
    }

    /**
     * Removes the [ticket] from the local [packageSelectionsFlow] unless every own ticket belongs to it,
     * so the primary contact always stays assigned to one.
     *
     * @return Whether the package was removed.
     */
    fun removePackage(ticket: Package): Boolean {
        // This also returns true when there are no own tickets at all, so in that case the package
        // is not removed.
        if (ownTicketsFlow.value.all { it.packageId == ticket.id }) {
            return false
        }

        updatePackageSelection(ticket, 0)
        return true
    }

    fun updateAddonSelection(addon: AuctionRegistrationItem, quantity: Int) {
        addonsSelectionsFlow.update {
            it.toMutableMap().apply {
                if (quantity == 0) {
                    remove(addon.id)
                } else {
                    put(addon.id, quantity)
                }
            }
        }

        updateBaseTotal()
    }

    /**
     * Unlike updateAddonSelection with 0, this always removes the addon entry before recomputing
     * the total.
     */
    fun removeAddon(addon: AuctionRegistrationItem) = addonsSelectionsFlow.update {
        it.toMutableMap().apply {
            remove(addon.id)
        }
    }.also { updateBaseTotal() }

    /**
     * Passes as soon as any package has a positive quantity. Addons alone do not count.
     */
    fun validateTicketsScreen() = packageSelectionsFlow.value.values.any { it > 0 }

    fun updateContact(contact: Contact) {
        contactFlow.update { contact }

        // Mirrors the contact into the attendee fields of the own ticket, if one is assigned and
        // its container exists.
        updateOwnTicketContact()

        // The billing address follows the contact until a payment method provides its own billing
        // address.
        if (!lockBillingAddress) {
            updateBillingAddress(contact)
        }
    }

    fun setCompanyRegistration(isCompany: Boolean) = isCompanyFlow.update { isCompany }

    fun setAllTicketsCompany(allTickets: Boolean) = allTicketsCompanyFlow.update { allTickets }

    fun validateContact(): Boolean {
        val contact = contactFlow.value

        // A missing name, email or address fails validation. Phone is optional, but a non-blank
        // number must pass validatePhone.
        val nameValid = contact.name?.let { it.first.isNotNullOrBlank() && it.last.isNotNullOrBlank() } ?: false
        val email = contact.email
        val emailValid = email?.run { isNotNullOrBlank() && validateEmail() } ?: false

        val addressValid = contact.address?.let { it.addressOne.isNotNullOrBlank() && it.city.isNotNullOrBlank() &&
                it.state.isNotNullOrBlank() && it.zip.isNotNullOrBlank() && it.country.isNotNullOrBlank() } ?: false

        val number = contact.phoneNumber
        val phoneValid = if (!number.isNullOrBlank()) {
            number.validatePhone()
        } else { true }

        return nameValid && emailValid && addressValid && phoneValid
    }

    /**
     * The previous own ticket's contact is reset to the default, the list is cleared, and the
     * identifier is added only when selected. Deselecting therefore leaves no own ticket, and the
     * method returns false.
     */
    fun updateOwnTicketSelection(identifier: ParticipantIdentifier, selected: Boolean): Boolean {
        // Because only one ticket is allowed to be selected, reset the current ticket's fields
        ownTicketsFlow.value.let {
            it.firstOrNull()?.let { old ->
                resetOldSelection(old)
            }
        }

        // There will only ever be one item in this list.
        ownTicketsFlow.update { emptyList() }
        // The list is empty at this point, so remove does nothing and only add has an effect.
        ownTicketsFlow.update { old ->
            old.toMutableList().apply {
                if (selected) {
                    add(identifier)
                } else {
                    remove(identifier)
                }
            }
        }

        updateOwnTicketContact()

        return hasOwnTicket
    }

    /**
     * Locates the container by package id and ticket number, then the attendee entry by
     * identifier. It returns silently if either is missing, and writes back copies rather than
     * changing the existing objects.
     */
    private fun updateContactForParticipant(participant: ParticipantIdentifier, contact: Contact?) {
        val packagesList = packageDetailsFlow.value
        val packageIndex = packagesList.indexOfFirst {
            it.ticket.id == participant.packageId && it.number == participant.packageNumber
        }
        if (packageIndex == -1) {
            return
        }

        val ticketFieldsIndex = packagesList[packageIndex].attendeeFields.let { list ->
            list.indexOfFirst {
                it.identifier == participant
            }
        }

        if (ticketFieldsIndex == -1) {
            return
        }

        val attendeeFields = packagesList[packageIndex].attendeeFields[ticketFieldsIndex]
        val newPackageDetailsContainer = packagesList[packageIndex].copy(
            attendeeFields = packagesList[packageIndex].attendeeFields.toMutableList().apply {
                // The contact may be null, which clears the attendee's contact.
                this[ticketFieldsIndex] = attendeeFields.copy(contact = contact)
            }
        )

        packageDetailsFlow.update { old ->
            old.toMutableList().apply {
                this[packageIndex] = newPackageDetailsContainer
            }
        }
    }

    private fun updateOwnTicketContact() {
        ownTicketsFlow.value.firstOrNull()?.let { participant ->
            updateContactForParticipant(participant, contactFlow.value)
        }
    }

    private fun resetOldSelection(participant: ParticipantIdentifier) {
        updateContactForParticipant(participant, defaultUSContact())
    }

    // Ticket Fields Screen Methods

    fun updateSinglePackageDetails(details: PackageCustomFieldContainer) {
        // The container is matched by both package id and ticket number, because one package can
        // have several numbered tickets.
        packageDetailsFlow.update { old ->
            old.replace(details) { it.ticket.id == details.ticket.id && it.number == details.number }
        }
    }

    fun copyDetails(fromAttendee: ParticipantIdentifier, toAttendee: ParticipantIdentifier) {
        // If the source attendee is not found, the contact is null, so the target's contact is
        // cleared.
        val contact: Contact? = packageDetailsFlow.value.firstOrNull {
            it.ticket.id == fromAttendee.packageId && it.number == fromAttendee.packageNumber
        }?.attendeeFields?.firstOrNull {
            it.identifier == fromAttendee
        }?.contact

        updateContactForParticipant(toAttendee, contact)
    }

    fun requestPackageCustomFields() {
        viewModelScope.launch {
            packageDetailsFlow.update {
                // Containers are rebuilt from the current packages, selections and custom fields,
                // and existing containers are passed along with them.
                buildFieldContainer(
                    // The primary contact is only prefilled until the containers are first built.
                    primaryContact = if (!lockPrimaryContact) contactFlow.value else null,
                    packageMap = packagesFlow.value.associateBy { it.id },
                    packageSelection = packageSelectionsFlow.value,
                    customFields = customFieldsFlow.value,
                    existingContainers = packageDetailsFlow.value
                ).also {
                    // With no own ticket yet, the first attendee of the first container becomes
                    // the primary contact's ticket.
                    if (!hasOwnTicket) {
                        updateOwnTicketSelection(it.first().attendeeFields.first().identifier, true)
                    }

                    lockPrimaryContact = true
                }
            }
        }
    }

    fun validatePackageFields(): Boolean {
        // Stops at the first invalid package field set, attendee field set or malformed email.
        for (container in packageDetailsFlow.value) {
            if (!container.packageFields.isValid()) {
                return false
            }

            for (details in container.attendeeFields) {
                if (!details.customFields.isValid()) {
                    return false
                }

                val email = details.contact?.email

                // A blank or missing attendee email is allowed. Only a non-blank email must be
                // valid.
                if (email != null && !email.isBlank() && !email.validateEmail()) {
                    return false
                }
            }
        }
        // Even with every field valid, the screen fails without an own ticket.
        return hasOwnTicket
    }

    // Confirmation Screen Methods

    fun requestEventFields() {
        viewModelScope.launch {
            // Rebuilds the list in the order of the current event fields. An entry already present
            // with the same id keeps its edited value, new fields start from their definition, and
            // fields that are no longer defined are dropped.
            eventFieldsFlow.update { existing ->
                existing.toMutableList().let { list ->
                    customFieldsFlow.value.eventFields.map { field ->
                        list.indexOfFirst {
                            it.id == field.id
                        }.let { index ->
                            if (index != -1) {
                                // Usage of the old value is intentional here.
                                list.removeAt(index)
                            } else {
                                field
                            }
                        }
                    }
                }
            }
        }
    }

    fun updateEventField(field: CustomField) = eventFieldsFlow.update { old ->
        old.replace(field) { it.id == field.id }
    }

    fun validateEventFields(): Boolean {
        // Validity of the whole event field list is decided by the shared isValid extension.
        return eventFieldsFlow.value.isValid()
    }

    fun processRegistrationRequest() {
        // A null request means money is owed with no payment method, so an error is posted and no
        // network call is made.
        val request = buildRequest() ?: run {
            postError(APIError(errorMessage = "Payment Method is missing"))
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Loading starts only after the request is built, so a missing payment method never
            // shows a loading state.
            startLoading()
            val response = repository.processRegistration(request)
            stopLoading()
            when (response) {
                is RESTResponse.Success -> {
                    // Marks the new response as not yet consumed before it is published to
                    // observers.
                    responseHandled = false
                    registrationResponseFlow.update { response.data }
                }

                is RESTResponse.Error -> postError(response.error)
                RESTResponse.Cancelled -> {}
            }
        }
    }

    fun registrationResponseHandled() {
        responseHandled = true
    }

    /**
     * Reads a snapshot of every current value, so later edits do not affect a request that has
     * already been built.
     */
    private fun buildRequest(): RegistrationRequest? {
        val contact = contactFlow.value
        val billingAddress = billingAddressFlow.value
        val paymentMethod = paymentMethodFlow.value
        val useInAuction = useInAuctionFlow.value
        val optionalDonation = optionalDonationFlow.value
        val eventFields = eventFieldsFlow.value
        val ownTickets = ownTicketsFlow.value
        val packageSelections64 = packageSelectionsFlow.value
        // Ids are turned into cart items using the loaded packages. toCart drops zero quantities
        // and ids with no loaded item.
        val packageSelections = packageSelections64.toCart(packagesFlow.value.associateBy { it.id })

        val allPackageDetails = packageDetails.value

        val addonSelections64 = addonsSelectionsFlow.value
        val addonSelections = addonSelections64.toCart(addonsFlow.value.associateBy { it.id })

        val promoCodes = appliedPromoCodesFlow.value
        val giftAssistAmount = giftAssistAmountFlow.value
        val grandTotal = grandTotal.value

        val isCompany = isCompanyFlow.value
        val allTicketsCompany = allTicketsCompanyFlow.value

        // A zero grand total, such as for free tickets, needs no payment method.
        if (grandTotal > 0.0 && paymentMethod == null) {
            return null
        }

        return RegistrationRequest(
            form, accountId, contact, billingAddress, paymentMethod, useInAuction, optionalDonation,
            eventFields, ownTickets, packageSelections, allPackageDetails, addonSelections, false,
            promoCodes, giftAssistAmount, grandTotal, isCompany, allTicketsCompany
        )
    }

    /**
     * Converts a map of selections into a [CartItem] list, with a simple map of selection ids to items if needed as a param.
     * Selections with a quantity of zero or without a matching item are left out.
     */
    private fun <T> Map<Long, Int>.toCart(refMap: Map<Long, T>): List<CartItem<T>> {
        // For example, {1: 2, 2: 0, 9: 1} with items for ids 1 and 2 yields one item: item 1 with
        // quantity 2.
        return mapNotNull { (id, quantity) ->
            refMap[id]?.let {
                if (quantity != 0) {
                    CartItem(it, quantity)
                } else {
                    null
                }
            }
        }
    }

    private fun <T> Map<T, Int>.toCart() = map {
        CartItem(it.key, it.value)
    }

    // Viewmodel instantiation
    @Suppress("UNCHECKED_CAST")
    class Factory(private val repository: AuctionRegistrationRepository, private val accountId: Long?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts the view model class or any of its supertypes, and throws for any unrelated
            // class.
            if (modelClass.isAssignableFrom(AuctionRegistrationViewModel::class.java)) {
                return AuctionRegistrationViewModel(accountId, repository) as T
            }
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }

    /**
     * Only changes the flag. The gift assist amount and grand total react through their combine
     * flows.
     */
    fun updateGiftAssistEnabled(enabled: Boolean) {
        giftAssistEnabledFlow.update { enabled }
    }

    /**
     * Checks whether the review screen may move on: a payment method is required when there is something to pay.
     */
    fun validateReviewScreen() = if (grandTotal.value > 0) {
        // Reads the last grand total that was computed, which includes any enabled gift assist.
        paymentMethod.value != null
    } else {
        true
    }

    fun updateOptionalDonation(amount: Double) {
        // The donation is part of the base total, so it must be recomputed right away.
        optionalDonationFlow.update { amount }
        updateBaseTotal()
    }

    // PAYMENT METHOD METHODS

    fun updateNewPaymentMethodResult(result: PaymentMethodResult) {
        paymentMethodFlow.update { result.paymentMethod }
        billingAddressFlow.update { result.billingAddress }
        // Locks the billing address so that later contact edits do not overwrite the address from
        // the payment screen.
        lockBillingAddress = true
    }

    /**
     * The saved card's billing address replaces the current one and is then locked.
     */
    fun setSavedPaymentMethod(method: PaymentInfo, billing: Contact) = paymentMethodFlow.run {
        update { method }
        billingAddressFlow.update { billing }
        lockBillingAddress = true
    }

    /**
     * Returns null when no method is chosen. Otherwise it pairs the method with the current
     * billing address.
     */
    fun buildPaymentMethodResult(): PaymentMethodResult? = paymentMethodFlow.value?.let {
        PaymentMethodResult(it, billingAddressFlow.value)
    }

    fun updateUseInAuction(checked: Boolean) = useInAuctionFlow.update { checked }

    private fun updateBillingAddress(contact: Contact) = billingAddressFlow.update { contact }

    fun handleApplyPromoCodeResult(result: ApplyPromoResult) {
        val code = result.code
        // Only a valid result with a code is applied. It is appended and then priced by a fresh
        // discount request.
        if (result.status == ApplyPromoResult.Status.VALID && code != null) {
            appliedPromoCodesFlow.update { old ->
                old.toMutableList().apply {
                    add(code)
                }
            }
            checkPromoDiscounts()
        }
    }

    fun removePromoCode(code: PromoCode) {
        appliedPromoCodesFlow.update { old ->
            old.toMutableList().apply {
                remove(code)
            }
        }

        // The code's discounts are removed locally and the total is recomputed at once, before the
        // server responds.
        promoDiscountsFlow.update { old ->
            old.toMutableList().apply {
                removeAll { it.promoCode == code.id }
            }
        }

        updateBaseTotal()

        // Refetches discounts for the remaining codes, and does so even when none remain.
        checkPromoDiscounts()
    }

    private fun removePromoCodes(codes: List<PromoCode>) {
        // Same as removePromoCode, but for several codes with a single recompute and a single
        // request.
        appliedPromoCodesFlow.update { old ->
            old.toMutableList().apply {
                removeAll(codes)
            }
        }

        promoDiscountsFlow.update { old ->
            old.toMutableList().apply {
                codes.forEach { code -> removeAll { it.promoCode == code.id } }
            }
        }

        updateBaseTotal()

        checkPromoDiscounts()
    }

    /**
     * Call this after [packageSelections] is changed.
     *
     * Applied codes whose packages are all unselected become invalid and are removed.
     *
     * @return Whether any code was removed.
     */
    private fun ensurePromoCodesHavePackage(): Boolean {
        val codesToRemove = mutableListOf<PromoCode>()

        // A code survives when at least one of its packages has a positive selected quantity.
        appliedPromoCodesFlow.value.forEach { code ->
            val selections = packageSelectionsFlow.value
            val selectedIds = selections.mapNotNull {
                if (it.value > 0) {
                    it.key // Because this is a map, they should be unique
                } else {
                    null
                }
            }

            // For example, a code for packages [3, 4] is removed when only package 5 is selected.
            if (!code.packages.containsAny(selectedIds)) {
                codesToRemove.add(code)
            }
        }

        // Removal already triggers a discount refresh, and the return value tells the caller not
        // to request another one.
        return if (codesToRemove.isNotEmpty()) {
            removePromoCodes(codesToRemove)
            true
        } else {
            false
        }
    }
}
