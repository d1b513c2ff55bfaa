/*
 * Drives the profile and password screens opened from the account tab. Accounts.accountTab logs a
 * user in, and Accounts.open taps a row and returns the screen it starts. Each test checks both
 * what the activity hands back and what BackendServer stored. contact reads the stored user's
 * contact object through Json.obj, so the assertions see saved values rather than the form's.
 */
package com.fentavel.givi.account

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import backend.BackendServer
import backend.Json
import com.fentavel.givi.R
import com.fentavel.givi.account.Accounts.JANE
import com.fentavel.givi.account.Accounts.JANE_PW
import com.fentavel.givi.account.Accounts.SAM
import com.fentavel.givi.account.Accounts.SAM_PW
import com.fentavel.givi.account.Accounts.accountTab
import com.fentavel.givi.account.Accounts.dialogMessage
import com.fentavel.givi.account.Accounts.open
import com.fentavel.givi.account.Accounts.type
import com.fentavel.givi.activity.PasswordActivity
import com.fentavel.givi.activity.ProfileActivity
import com.fentavel.givi.view_widget.ClearableEditText
import com.fentavel.givi.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.fentavel.givi.donor.Donor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A9 edit profile and A8 change password, from the account tab's "Personal info" row. */
@RunWith(RobolectricTestRunner::class)
class AccountProfileTest {

    @Before
    fun setUp() = Accounts.fresh()

    private fun field(a: Activity, id: Int) = a.findViewById<ClearableEditText>(id)
    private fun contact(email: String) = Json.obj(BackendServer.state().userByEmail(email)["contact"])

    @Test
    fun editedContactAndOptInAreSaved() {
        val profile = open(accountTab(JANE, JANE_PW), R.id.personal_info_wrapper)
        assertEquals(ProfileActivity::class.java, profile.javaClass)
        // This screen must show the personal section and must not show Restrictions.
        assertTrue("Personal Information" in Donor.texts(profile) && "Restrictions" !in Donor.texts(profile))
        field(profile, R.id.city).setText("Chicago")
        (Donor.find(profile.window.decorView, "Notifications") as CompoundButton).isChecked = false
        profile.findViewById<View>(R.id.submit_personal_info).performClick()
        // Saving ends in finish, so isFinishing is the sign that the backend answered and the
        // screen closed.
        waitUntil { profile.isFinishing }
        assertEquals(ProfileActivity.PROFILE_RESULT, shadowOf(profile).resultCode)
        assertEquals("profile_updated", shadowOf(profile).resultIntent.getStringExtra("action"))
        assertEquals("Chicago", contact(JANE)["city"])
        // Turning the toggle off is stored as the string 0 in the user's notify field.
        assertEquals("0", BackendServer.state().userByEmail(JANE)["notify"])
    }

    @Test
    fun emptyNameIsNotSentAndATakenEmailShowsTheBackendsMessage() {
        val profile = open(accountTab(JANE, JANE_PW), R.id.personal_info_wrapper)
        field(profile, R.id.first_name).setText("")
        profile.findViewById<View>(R.id.submit_personal_info).performClick()
        // One looper pass lets the click's validation run before the field's error state is read.
        waitUntil { true }
        assertTrue(field(profile, R.id.first_name).isErred)
        Thread.sleep(2100) // the button takes one tap in 2 s
        field(profile, R.id.first_name).setText("Jane")
        field(profile, R.id.email).setText(SAM)
        profile.findViewById<View>(R.id.submit_personal_info).performClick()
        assertTrue(dialogMessage().contains("An account already exists for that email address."))
        // After the backend refuses SAM's address, the screen stays open and JANE's stored email
        // is unchanged.
        assertFalse(profile.isFinishing)
        assertEquals(JANE, contact(JANE)["email"])
    }

    @Test
    fun newPasswordIsSavedAndTheWrongOldOneRefused() {
        val profile = open(accountTab(SAM, SAM_PW), R.id.personal_info_wrapper)
        val password = open(profile, R.id.update_password)
        assertEquals(PasswordActivity::class.java, password.javaClass)
        assertTrue(Donor.texts(password).any { it.startsWith("Minimum of 8 characters") })
        type(password, R.id.password_old, "NotMine1!")
        type(password, R.id.password_new, "Fresh3!pw")
        val submit = password.findViewById<View>(R.id.submit_password)
        submit.performClick()
        // The wrong current password is refused in a dialog, and the same screen takes a second
        // try after the lockout.
        assertTrue(dialogMessage().contains("Your current password is incorrect."))
        Thread.sleep(2100)
        type(password, R.id.password_old, SAM_PW)
        type(password, R.id.password_new, "Fresh3!pw")
        submit.performClick()
        waitUntil { password.isFinishing }
        assertEquals("password_updated", shadowOf(password).resultIntent.getStringExtra("action"))
        // The new password must reach the backend exactly as typed.
        assertEquals("Fresh3!pw", BackendServer.state().userByEmail(SAM)["password"])
    }
}
