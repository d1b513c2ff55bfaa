/*
 * Drives AuctionRegistrationViewModel against the test backend. Each test edits event 4001's
 * stored tickets, auction or custom fields under the lock on the shared state. It then builds a
 * view model that loads those details, makes selections as the screens would, and checks the
 * recomputed grandTotal, the server's answer or field validation. Totals are awaited rather than
 * read at once, because the view model recomputes them asynchronously. The coroutine scope
 * standing in for the screen is cancelled after every test, so the collectors launched in one test
 * do not run into the next.
 */
package com.fentavel.givi.events

import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.custom_field.CustomFieldResponse
import com.fentavel.androidcore.model.payments.Expiration
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult
import com.fentavel.givi.repository.provider.AuctionRegistrationRepositoryProvider
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel
import com.fentavel.givi.waitUntil
import java.time.ZonedDateTime
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G1's rules that the registration view model applies as the screens call it: prices, fees, company, limits, participant fields. */
@RunWith(RobolectricTestRunner::class)
class RegistrationRulesTest {

    /**
     * The backend's live state; the tests read and edit it only inside synchronized(st).
     */
    private val st = BackendServer.state()
    /**
     * Stands in for the screen's scope; tearDown cancels it, so the collectors a test launches end
     * with that test.
     */
    private val screen = CoroutineScope(Dispatchers.Main)
    private val contact = Contact(Name(first = "Ada", last = "Guest"), "Acme Co",
        Address(addressOne = "9 Oak Lane", city = "Springfield", state = "Illinois", zip = "62701", country = "US"), "ada.guest@example.com")

    @After
    fun tearDown() = screen.cancel()

    /** A guest's view model of the gala's registration, with the screen's collectors running. */
    private fun registration(): AuctionRegistrationViewModel {
        val vm = AuctionRegistrationViewModel(null, AuctionRegistrationRepositoryProvider.repo)
        // Collects grandTotal the way the screen does, so it stays subscribed for the whole test
        // while total() polls grandTotal.value.
        screen.launch { vm.grandTotal.collect {} }
        // Loads event 4001. The tests destructure exactly two packages, so the wait is for both.
        vm.updateRegistrationDetails(4001)
        waitUntil { vm.packages.value.size == 2 }
        return vm
    }

    /**
     * Polls with a 0.001 tolerance because totals are Doubles and are recomputed asynchronously
     * after each call.
     */
    private fun total(vm: AuctionRegistrationViewModel, expected: Double) =
        waitUntil { abs(vm.grandTotal.value - expected) < 0.001 }

    /**
     * The event's ticket entries, taken in stored order; the first test destructures the first two
     * as the general ticket and the table.
     */
    private fun tickets() = synchronized(st) { Json.arr(st.event(4001)["tickets"]).map { Json.obj(it) } }

    @Test
    fun earlyBirdAndQuantityPricesAndAFlatFeeMakeTheTotal() {
        val (general, table) = tickets()
        synchronized(st) {
            // The cutoff is five days ahead, so the 20% applies and a 75 ticket costs 60.
            general["earlyBirdDiscountDetails"] = Json.map("discount", Json.map("type", "percentage", "amount", 20),
                "cutOffDate", State.ISO.format(ZonedDateTime.now().plusDays(5)))
            // Because the cutoff has passed, the 50 off is never applied, and the table reports no
            // early bird below.
            table["earlyBirdDiscountDetails"] = Json.map("discount", Json.map("type", "amount", "amount", 50),
                "cutOffDate", State.ISO.format(ZonedDateTime.now().minusDays(1)))   // past its cutoff
            // Quantity tiers for the table: 560 each from one table, 500 each from two.
            table["quantityDiscountDetails"] = listOf(Json.map("quantityBegin", 1, "cost", 560), Json.map("quantityBegin", 2, "cost", 500))
            // Ids are compared as Long through State.num, so 4001L is the literal used.
            val auction = st.list("auctions").map { Json.obj(it) }.first { State.num(it["id"]) == 4001L }
            // With feeCoverage 2, the test expects the gift-assist fee to be the flat
            // feeCoverageFlat, 4.0.
            auction["feeCoverage"] = 2
            auction["feeCoverageFlat"] = 4.0
        }
        // Built only after the edits, so the view model loads the edited prices and fee.
        val vm = registration()
        val (g, t) = vm.packages.value
        vm.updatePackageSelection(g, 2)                      // early bird: 75 less 20%
        vm.updatePackageSelection(t, 1)
        // 2 × 60 for the general tickets, plus one table at the single-table tier of 560.
        total(vm, 120.0 + 560.0)
        vm.updatePackageSelection(t, 2)                      // the price for two tables
        // Two tables fall in the tier from 2, so 2 × 500 = 1000; the general tickets stay at 120.
        total(vm, 120.0 + 1000.0)
        assertTrue(g.hasEarlyBirdDiscount() && !t.hasEarlyBirdDiscount())
        vm.updateGiftAssistEnabled(true)                     // a flat fee, whatever the amount
        // 120 + 1000 + 4 = 1124.
        total(vm, 1124.0)
    }

    @Test
    fun aCompanyRegistrationOverThePackageLimitIsRefusedThenChargedWithItsFeeAndCompanyOnEveryTicket() {
        val vm = registration()
        val (general, table) = vm.packages.value
        vm.updateContact(contact)
        vm.setCompanyRegistration(true)
        vm.setAllTicketsCompany(true)
        vm.updatePackageSelection(table, 3)                  // the picker allows what is left; the limit is 2
        vm.requestPackageCustomFields()
        vm.updateNewPaymentMethodResult(PaymentMethodResult(PaymentInfo.CreditCard("4242 4242 4242 4242", Expiration(12, 2030)), contact))
        // 3 × 560, with gift assist still off.
        total(vm, 1680.0)
        // The refusal arrives in errors rather than registrationResponse. The error text is also
        // the assertion's failure message, so a mismatch prints what the server said.
        vm.processRegistrationRequest()
        waitUntil { vm.errors.value.isNotEmpty() }
        assertTrue(vm.errors.value.first().error.errorMessage, "at most 2 of Table of Eight" in vm.errors.value.first().error.errorMessage)

        // Drops the over-limit tables and picks two general tickets instead.
        vm.updatePackageSelection(table, 0)
        vm.updatePackageSelection(general, 2)
        vm.requestPackageCustomFields()
        vm.updateGiftAssistEnabled(true)                     // 3% of 150
        // 2 × 75 = 150, plus 4.5 for gift assist.
        total(vm, 154.5)
        vm.processRegistrationRequest()
        // A guest registration answers with a pending account under the contact's email.
        waitUntil { vm.registrationResponse.value != null }
        assertEquals("ada.guest@example.com", vm.registrationResponse.value!!.pendingAccount!!.email)
        synchronized(st) {
            // Checks the server side under the lock: the last transaction is the 154.5 charged,
            // and both tickets on the new account carry the company set by
            // setAllTicketsCompany(true).
            val user = st.userByEmail("ada.guest@example.com")!!
            assertEquals(154.5, State.dbl(Json.obj(Json.arr(user["transactions"]).last())["amount"]), 0.001)
            val mine = st.list("tickets").map { Json.obj(it) }.filter { State.num(it["accountId"]) == State.num(user["id"]) }
            assertEquals(listOf("Acme Co", "Acme Co"), mine.map { it["company"] })
        }
    }

    @Test
    fun aRequiredParticipantFieldAndAnInvalidParticipantEmailHoldTheTicketDetails() {
        synchronized(st) {
            // Replaces all custom fields with one required attendee text field, listed for package
            // "4101" only.
            st.event(4001)["customFields"] = Json.map("package", listOf<Any>(), "event", listOf<Any>(), "attendee", listOf(
                Json.map("id", 4501, "title", "Meal choice", "inputType", Json.map("type", "textField"),
                    "fieldType", Json.map("type", "attendee", "packages", listOf("4101")), "requirementDetails", Json.map("type", "required"))))
        }
        val vm = registration()
        // Waits for the participant field to load before a seat is selected.
        waitUntil { vm.customFields.value.participantFields.isNotEmpty() }
        vm.updateContact(contact)
        vm.updatePackageSelection(vm.packages.value[0], 1)
        vm.requestPackageCustomFields()
        waitUntil { vm.packageDetails.value.isNotEmpty() }
        // Fails because the required field has no answer yet.
        assertFalse(vm.validatePackageFields())

        val container = vm.packageDetails.value[0]
        val seat = container.attendeeFields[0]
        // Package details are immutable copies, so the answer is set on a copy and the container
        // is handed back whole through updateSinglePackageDetails.
        val answered = seat.copy(customFields = seat.customFields.map { it.copy(answer = CustomFieldResponse.Text("Vegetarian")) })
        vm.updateSinglePackageDetails(container.copy(attendeeFields = listOf(answered)))
        assertTrue(vm.validatePackageFields())
        // Keeps the same answer but gives the participant an email without a domain, which fails
        // validation again.
        vm.updateSinglePackageDetails(container.copy(attendeeFields = listOf(answered.copy(contact = contact.copy(email = "ada@")))))
        assertFalse(vm.validatePackageFields())
    }
}
