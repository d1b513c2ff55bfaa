/*
 * Drives the payment flows through the real activities under Robolectric, against the in-process
 * BackendServer, and then checks that server's state. Robolectric does not pass a finished
 * activity's result back to its caller, so each test does this by hand with receiveResult, and it
 * must go in the order the screens were stacked. The first test walks the registration wizard to
 * its pay page, adds a card on the Compose form from the method list, and checks that the new
 * ticket pays with that card. The second builds the form on its own from NewPaymentMethodContract,
 * with no account. The third goes from the auction menu through the older view-based list and card
 * screens, and checks the ticket's payment method id.
 */
package com.fentavel.givi.donor

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.R
import com.fentavel.givi.activity.PaymentListActivity
import com.fentavel.givi.activity.PaymentMethodActivity
import com.fentavel.givi.auction.PaymentMethodDetails
import com.fentavel.givi.auction.enterAuction
import com.fentavel.givi.auction.paymentMethod.NewPaymentMethodActivity
import com.fentavel.givi.auction.paymentMethod.NewPaymentMethodContract
import com.fentavel.givi.auction.paymentMethod.NewPaymentMethodInput
import com.fentavel.givi.auction.paymentMethod.NewPaymentMethodListActivity
import com.fentavel.givi.events.Screens
import com.fentavel.givi.screens.signIn
import com.fentavel.givi.view_widget.ClearableEditText
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Calendar

/** C3: a payment method added on the Compose form (from the registration's list, and without an account); C6: the ticket's method changed from the auction menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentFlowJobsTest {

    /**
     * Two-digit current year, so expiry strings move with the run date. With yy = 25,
     * "01%02d".format(yy - 1) gives "0124", which has passed, and "12%02d".format(yy + 2) gives
     * "1227", which has not.
     */
    private val yy = Calendar.getInstance().get(Calendar.YEAR) % 100

    @Test
    fun aCardAddedFromTheRegistrationIsStoredAndPaysForTheTicket() {
        // Signing in first means the flow runs with an account, so a confirmed card is stored and
        // shows up in Donor.methods().
        signIn()
        val reg = Screens.registration()
        // The ticket count is raised before the Continue taps. Each Continue must land on the next
        // named page in this order, or Screens.shows fails at that page.
        Screens.tap(reg, "Increase")
        for (page in listOf("Contact Information", "Ticket Details", "Event Details", "Review & Pay")) {
            Screens.tap(reg, "Continue")
            Screens.shows(reg, page)
        }
        Screens.tap(reg, "Add Payment Method")
        val list = Screens.open(NewPaymentMethodListActivity::class.java)
        // Before anything is added, the list shows the account's one stored card. Donor.methods()
        // keeps that single entry until the form confirms.
        Screens.shows(list, "Ending in **42")
        Screens.tap(list, "Add Payment Method")
        val form = Screens.open(NewPaymentMethodActivity::class.java)
        // The last argument of ComposeNodes.type picks the form's field by position. Here 0 is the
        // number and 1 the expiry; the second test also uses 2 for the CVV.
        ComposeNodes.type(form, "5555555555554444", 0)
        ComposeNodes.type(form, "01%02d".format(yy - 1), 1)          // past expiry: the server's answer shows
        Screens.tap(form, "Confirm")
        // The expired date gets past the form and is refused by the server, whose message appears
        // on the form. The assertion that follows proves nothing was stored.
        Screens.shows(form, "This card has expired.")
        assertEquals(1, Donor.methods().size)
        // Typing into field 1 again replaces the past expiry with one two years ahead, and the
        // same number is confirmed a second time.
        ComposeNodes.type(form, "12%02d".format(yy + 2), 1)
        Screens.tap(form, "Confirm")
        // Confirm finishes the form only after the server answers, so the test polls instead of
        // checking at once.
        waitUntil { form.isFinishing }
        // The new card is the second stored method, at index 1, after the original card at index
        // 0.
        assertEquals("4444", Json.obj(Donor.methods()[1])["last"])

        // Feeds the form's result to the list, which then finishes with its own result. That
        // result is fed to the registration, which then shows the new card.
        shadowOf(list).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        waitUntil { list.isFinishing }
        shadowOf(reg).receiveResult(list.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        Screens.shows(reg, "Ending in **44")
        Screens.tap(reg, "Continue")
        Screens.shows(reg, "You've registered for the event!")
        val st = BackendServer.state()
        // Reads the server state while holding its monitor, as every access to it in these tests
        // does. The last ticket of account 1001 is the one this registration just created.
        val ticket = synchronized(st) { st.list("tickets").map { Json.obj(it) }.last { State.num(it["accountId"]) == 1001L } }
        // The ticket's paymentMethodId must equal the id the server gave the card added above.
        assertEquals(State.num(Json.obj(Donor.methods()[1])["id"]), State.num(ticket["paymentMethodId"]))
    }

    /** The form's own checks keep "Confirm" off; without an account the entered details go back as they are. */
    @Test
    fun theFormsChecksHoldBackConfirmAndWithoutAnAccountTheDetailsGoBackAsEntered() {
        // There is no signIn here, so the form runs without an account.
        val app = RuntimeEnvironment.getApplication()
        // The accepted types are Visa cards and eCheck only. Any other card brand is refused on
        // the form itself.
        val input = NewPaymentMethodInput(Contact(name = Name("Jane", "Donor")),
            listOf(PaymentMethodType.CreditCard(CreditCardType.VISA), PaymentMethodType.ECheck))
        // The contract's intent starts the form directly, with no list screen and no caller
        // waiting for a result.
        val form = Robolectric.buildActivity(NewPaymentMethodActivity::class.java, NewPaymentMethodContract().createIntent(app, input)).setup().get()
        // This differs from the valid Visa number typed later only in its last digit, so the
        // card-number check fails and the form shows its own message.
        ComposeNodes.type(form, "4111111111111112", 0)
        Screens.shows(form, "Invalid Credit Card")
        // A well-formed Amex number. It passes the number check but is refused because Amex is not
        // among the input's accepted types.
        ComposeNodes.type(form, "378282246310005", 0)                // Amex, not accepted here
        Screens.shows(form, "Unsupported Credit Card")
        ComposeNodes.type(form, "4111111111111111", 0)
        ComposeNodes.type(form, "12%02d".format(yy + 2), 1)
        assertTrue(!Screens.enabled(form, "Confirm"))                  // no CVV yet
        ComposeNodes.type(form, "123", 2)
        assertTrue(Screens.enabled(form, "Confirm"))
        // Replacing the number with four digits turns Confirm off again, even though the expiry
        // and CVV are still filled in. So the checks run again on every change.
        ComposeNodes.type(form, "4111", 0)
        assertTrue(!Screens.enabled(form, "Confirm"))                  // a number too short for a Visa

        // After switching to eCheck, field 0 holds the account number and field 1 the routing
        // number.
        Screens.tap(form, "eCheck")
        ComposeNodes.type(form, "12345678", 0)
        assertTrue(!Screens.enabled(form, "Confirm"))                  // no routing number
        ComposeNodes.type(form, "021000021", 1)
        Screens.tap(form, "Confirm")
        // parseResult turns the result code and intent back into the contract's output. The !!
        // makes the test fail if the form returned nothing.
        val result = NewPaymentMethodContract().parseResult(shadowOf(form).resultCode, shadowOf(form).resultIntent)!!
        assertEquals(PaymentInfo.ECheck("021000021", "12345678"), result.paymentMethod)
        // Without an account the details only go back to the caller. The server still holds just
        // the one original method.
        assertEquals(1, Donor.methods().size)
    }

    /** C6 with G7: the auction menu's "Payment" shows the ticket's card; "Change" attaches a card added from the list. */
    @Test
    fun changingTheTicketsPaymentFromTheAuctionMenuAttachesTheNewCard() {
        // enterAuction leaves the test on the auction's main screen for the ticket that already
        // pays with the stored card.
        val main = enterAuction()
        ComposeNodes.click(main, "Menu")
        ComposeNodes.click(main, "Payment Settings")
        val details = Donor.next(main, PaymentMethodDetails::class.java)
        // Reads the view again on every call, so the waitUntil further down sees the number change
        // after the new card is chosen.
        fun number() = details.findViewById<TextView>(R.id.payment_number).text.toString()
        assertEquals("**** **42", number())
        val name = details.findViewById<View>(R.id.payment_name)
        // Samples one pixel of the drawn background container, just inside the name view's
        // top-right corner. NATIVE graphics mode makes this real drawing, and the test requires
        // that pixel not to be white.
        assertTrue(Donor.pixel(details.findViewById(R.id.bg_container), name.right - 2, name.top + 1) != Color.WHITE)
        details.findViewById<View>(R.id.change_payment_info).performClick()
        val list = Donor.next(details, PaymentListActivity::class.java)
        list.findViewById<View>(R.id.action_add_card).performClick()
        val pm = Donor.next(list, PaymentMethodActivity::class.java)
        pm.findViewById<ClearableEditText>(R.id.nickname).setText("Gala card")
        pm.findViewById<ClearableEditText>(R.id.card_number).setText("5555555555554444")
        // Donor.expiry takes a month number and a four-digit year, so 2000 is added to the
        // two-digit yy.
        Donor.expiry(pm, 5, 2000 + yy + 2)
        pm.findViewById<View>(R.id.save_button_alt).performClick()
        val rows = list.findViewById<RecyclerView>(R.id.payment_method_list_view)
        // Waits for two things: the card screen finishing, and the list holding two rows (the
        // stored card and the new one).
        waitUntil { pm.isFinishing && rows.adapter!!.itemCount == 2 }
        // Reads the new card's server id before it is picked, to compare it with the ticket
        // afterwards.
        val added = State.num(Json.obj(Donor.methods()[1])["id"])
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. So the
        // list is scrolled, and the test waits for row 1 to be bound before clicking it.
        rows.scrollToPosition(1)                                       // the new card, below the first
        waitUntil { rows.findViewHolderForAdapterPosition(1) != null }
        // Clicking the row finishes the list with that card as its result, which the next line
        // hands to the details screen.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(details).receiveResult(list.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        // The details screen shows the new card's masked number only after it has saved the
        // change.
        waitUntil { number() == "**** **44" }
        val st = BackendServer.state()
        synchronized(st) {
            // Ticket 6001 must now point at the card just added.
            assertEquals(added, State.num(st.list("tickets").map { Json.obj(it) }.first { State.num(it["id"]) == 6001L }["paymentMethodId"]))
        }
    }
}
