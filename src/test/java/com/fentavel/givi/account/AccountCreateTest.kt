/*
 * Drives sign-up through CreateAccountActivity's ViewPager. openSignUp reaches the screen from the
 * login screen, and fill types the four fields and submits. The tests then follow the pager's page
 * index (0 details, 1 payment, 2 welcome) and read what BackendServer stored. The taken-email case
 * relies on JANE already being an account after Accounts.fresh.
 */
package com.fentavel.givi.account

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts.JANE
import com.fentavel.givi.account.Accounts.dialogMessage
import com.fentavel.givi.account.Accounts.type
import com.fentavel.givi.activity.CreateAccountActivity
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.activity.PaymentMethodActivity
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A5: sign up from the login screen: details, payment, welcome. */
@RunWith(RobolectricTestRunner::class)
class AccountCreateTest {

    @Before
    fun setUp() = Accounts.fresh()

    private fun openSignUp(): CreateAccountActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get()
        login.findViewById<View>(R.id.createAccount).performClick()
        // waitUntil with a true condition idles the main looper exactly once, letting the click's
        // posted work start the next activity before it is read.
        waitUntil { true }
        val intent = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(CreateAccountActivity::class.java, intent).setup().get()
    }

    private fun fill(a: Activity, first: String, last: String, email: String, password: String) {
        type(a, R.id.firstName, first); type(a, R.id.lastName, last); type(a, R.id.email, email); type(a, R.id.password, password)
        a.findViewById<View>(R.id.submitButton).performClick()
    }

    @Test
    fun detailsThenPaymentThenWelcomeOpensTheApp() {
        val create = openSignUp()
        val pager = create.findViewById<ViewPager>(R.id.container)
        fill(create, "Ada", "Lovelace", "ada@example.com", "Engines1!")
        Accounts.await { pager.currentItem == 1 }
        val user = BackendServer.state().userByEmail("ada@example.com")
        assertNotNull(user)
        // The user is read straight from the backend's state, so this checks what the request
        // carried, not what the screen shows.
        assertEquals("Engines1!", user["password"])

        create.findViewById<View>(R.id.add_payment_button).performClick()
        waitUntil { true }
        // The payment screen is started for a result, so it comes off the for-result queue, and
        // receiveResult below answers that same request.
        val toPayment = shadowOf(create).nextStartedActivityForResult
        assertEquals(PaymentMethodActivity::class.java.name, toPayment.intent.component!!.className)
        assertTrue(toPayment.intent.getBooleanExtra("onboarding", false))
        // Handing back RESULT_OK with payment_added set is what the test expects to move the pager
        // from page 1 to page 2.
        shadowOf(create).receiveResult(toPayment.intent, Activity.RESULT_OK, Intent().putExtra("payment_added", true))
        waitUntil { pager.currentItem == 2 }

        create.findViewById<View>(R.id.home_button).performClick()
        // nextStartedActivity is polled inside the condition. Each round takes one started intent
        // off the queue, and the wait ends when one names DashboardActivity.
        waitUntil { shadowOf(create).nextStartedActivity?.component?.className == DashboardActivity::class.java.name }
    }

    @Test
    fun missingFieldsAndATakenEmailShowTheirMessages() {
        val create = openSignUp()
        fill(create, "", "", "", "")
        // All four empty-field messages come back in a single dialog, joined by newlines in the
        // order of the fields.
        assertEquals("First name cannot be empty\nLast name cannot be empty\nEmail Address cannot be empty\nPassword cannot be empty", dialogMessage())
        Thread.sleep(2100) // the button takes one tap in 2 s
        fill(create, "Jane", "Again", JANE, "Another1!")
        assertTrue(dialogMessage().contains("An account already exists for that email address."))
        // The pager is still on page 0, so the refused email kept the user on the details page.
        assertEquals(0, create.findViewById<ViewPager>(R.id.container).currentItem)
    }
}
