/*
 * Registers for the gala as a guest through the Compose registration screen, then checks what the
 * receipt offers. A new address can create a password there, and an address that already has an
 * account can log in. registerAsGuest makes the first ticket free, fills the contact page by field
 * index and sets the state through the view model. It then presses Continue through each page up
 * to the confirmation. next polls the application's started activities while running frames and
 * discards intents of any other class. The two cases sit in separate test classes.
 */
package com.fentavel.givi.events

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import backend.Json
import backend.State
import com.fentavel.givi.ComposeNodes
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.MainActivity
import com.fentavel.givi.auction.registration.AuctionBridge
import com.fentavel.givi.auction.ticketDetails.AuctionTicketDetailsActivity
import com.fentavel.givi.func.extension.checkSession
import com.fentavel.givi.model.TicketHolder
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The next activity of [cls] that the app started, letting frames run (the bridge's are paused). */
private fun next(cls: Class<*>): Intent {
    var next: Intent? = null
    // Each nextStartedActivity call removes the intent it returns, so intents of other classes are
    // dropped until one of cls arrives. waitUntil throws AssertionError if none arrives, as
    // Screens.shows relies on, so the !! below only runs after a match.
    waitUntil { Screens.frames(); next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next?.component?.className == cls.name }
    return next!!
}

/** Registers for the gala's (made free: no card form) General Admission as a guest, up to the receipt. */
private fun registerAsGuest(first: String, last: String, email: String): Activity {
    val st = BackendServer.state()
    // The cost is changed before the registration screen is opened, so that screen reads the zero
    // cost.
    synchronized(st) { Json.obj(Json.arr(st.event(4001)["tickets"])[0])["originalCost"] = 0.0 }
    val reg = Screens.registration()                   // not logged in
    Screens.tap(reg, "Increase")
    Screens.tap(reg, "Continue")
    Screens.shows(reg, "Contact Information")
    // Fields are addressed by their index among the screen's text inputs, and indices 3 and 5 are
    // left empty. Frames run after each entry so it composes before the next field is typed.
    for ((field, text) in listOf(0 to first, 1 to last, 2 to email, 4 to "9 Oak Lane", 6 to "Springfield", 7 to "62701")) {
        ComposeNodes.type(reg, text, field)
        Screens.frames()
    }
    // The state is a drop-down in a popup window, out of reach here: chosen through the screen's view model.
    val vm = ViewModelProvider(reg as ComponentActivity)[AuctionRegistrationViewModel::class.java]
    // copy keeps every other contact and address value. address!! requires the address fields
    // typed above to have produced an address.
    vm.updateContact(vm.contact.value.let { it.copy(address = it.address!!.copy(state = "Illinois")) })
    // Each Continue is checked against the heading of the page it should reach, and the last of
    // these is the confirmation.
    for (page in listOf("Ticket Details", "Event Details", "Review & Pay", "You've registered for the event!")) {
        Screens.tap(reg, "Continue")
        Screens.shows(reg, page)
    }
    return reg
}

/** G2 and G10: after registering as a guest, the receipt's account card creates the password and the trampoline checks in. */
@RunWith(RobolectricTestRunner::class)
class RegistrationFollowUpTest {

    @Test
    fun guestCreatesThePasswordOnTheReceiptAndGoesToTheCheckIn() {
        val st = BackendServer.state()
        val reg = registerAsGuest("Ada", "Guest", "ada.guest@example.com")
        Screens.shows(reg, "Just one more thing")          // G2: a pending account
        ComposeNodes.type(reg, "Harvest2Gala", 0)      // the email field is disabled
        // Creating the account saves the password and leads on to AuctionBridge, whose intent is
        // kept for the second half of the test.
        Screens.tap(reg, "Create My Givi Account")
        val toBridge = next(AuctionBridge::class.java)
        // The backend now holds the password as typed, and the app's session belongs to the new
        // user's id.
        val user = st.userByEmail("ada.guest@example.com")!!
        assertEquals("Harvest2Gala", user["password"])
        assertEquals(State.num(user["id"]), checkSession()!!.id)

        // G10: the trampoline checks in from its composition. Its loading dialog's endless animation would
        // run frames without end while idling, so frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        // The lifecycle is driven step by step instead of setup(), ending at visible.
        val bridge = Robolectric.buildActivity(AuctionBridge::class.java, toBridge).create().start().resume().visible()
        // The check-in opens the ticket details with a TicketHolder for form 4001, named with the
        // first name given at registration.
        val holder = next(AuctionTicketDetailsActivity::class.java).getSerializableExtra("ticketholder") as TicketHolder
        assertEquals(4001L, holder.formId)
        assertEquals("Ada", holder.firstName)
        // Pausing then resuming imitates the return from the check-in, after which the bridge
        // leads to MainActivity.
        bridge.pause().resume()                            // back from the check-in
        next(MainActivity::class.java)
    }

}

/**
 * G2's other branch: an address that already has an account logs in on the receipt instead. A class of its
 * own, as a second registration in one JVM gets no recomposition after typing (its search stays empty).
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationFollowUpLoginTest {

    @Test
    fun existingAccountLogsInOnTheReceipt() {
        // Accounts.SAM is an address the backend already has an account for, which turns the
        // receipt to the login branch.
        val reg = registerAsGuest("Sam", "Bidder", Accounts.SAM)
        Screens.shows(reg, "You're in luck!")
        ComposeNodes.type(reg, "short", 0)
        assertTrue(Screens.enabled(reg, "Login"))          // an existing password is not held to the new-password rules
        ComposeNodes.type(reg, "Wrong1Password", 0)
        Screens.tap(reg, "Login")
        // A wrong password keeps the receipt on the login form and shows the error text.
        Screens.shows(reg, "Invalid username or password.")
        ComposeNodes.type(reg, Accounts.SAM_PW, 0)
        Screens.tap(reg, "Login")
        // After a correct login the bridge is started for auction 4001, and the session belongs to
        // account 1002.
        assertEquals(4001L, next(AuctionBridge::class.java).getLongExtra("auction", 0))
        assertEquals(1002L, checkSession()!!.id)
    }
}
