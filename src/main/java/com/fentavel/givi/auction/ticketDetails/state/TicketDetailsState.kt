/*
 * Holds the editable contact fields and notification toggles for a ticket-details screen as
 * Compose snapshot state, seeded once from an Attendee and an account email. The UI reads the
 * public properties and writes only through the update methods, because every setter is private,
 * and each write triggers recomposition of readers. hasPreferenceEnabled checks whether at least
 * one notification channel can deliver. getContact, getNotificationPreferences and getTicketUpdate
 * copy the current values into model objects. showSnack shows messages on the supplied scope and
 * scaffold.
 */
package com.fentavel.givi.auction.ticketDetails.state

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fentavel.androidcore.func.extensions.isNotNullOrBlank
import com.fentavel.androidcore.model.attendee.auction.Attendee
import com.fentavel.androidcore.model.attendee.auction.NotificationPreferences
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.givi.func.extension.digitsOnly
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * attendee and accountEmail are read only while the initial field values are built and are not
 * kept, so later changes to the attendee never reach this state.
 */
class TicketDetailsState(
    attendee: Attendee,
    accountEmail: String,
    private val coroutineScope: CoroutineScope,
    val scaffoldState: ScaffoldState,
    val isOnboard: Boolean,
    val allowCompany: Boolean = false
) {
    var firstName by mutableStateOf(attendee.contact.name?.first ?: "")
        private set
    var lastName by mutableStateOf(attendee.contact.name?.last ?: "")
        private set
    /**
     * A null number becomes "" before digitsOnly runs; updatePhone stores its argument unchanged,
     * so only this initial value is normalised here.
     */
    var phone by mutableStateOf((attendee.contact.phoneNumber ?: "").digitsOnly())
        private set
    // Falls back to the account email when the attendee has none
    val email by mutableStateOf(attendee.contact.email.takeIf { it.isNotNullOrBlank() } ?: accountEmail)
    var company by mutableStateOf(attendee.contact.company ?: "")
        private set

    var hasNotificationPermission by mutableStateOf(false)
        private set
    var isNotificationPermissionDisabled by mutableStateOf(false)
        private set
    var emailChecked by mutableStateOf(attendee.notificationPreferences.email)
        private set
    var smsChecked by mutableStateOf(attendee.notificationPreferences.phone)
        private set
    var giviChecked by mutableStateOf(attendee.notificationPreferences.push)
        private set

    /**
     * Starts at 0 and changes only inside showSnack.
     */
    var snackLevel by mutableStateOf(0)
        private set

    fun updateFirstName(firstName:String) { this.firstName = firstName }

    fun updateLastName(lastName:String) { this.lastName = lastName }

    fun updatePhone(phone:String) { this.phone = phone }

    fun updateCompany(company:String) { this.company = company }

    fun updateNotificationPermissionGranted(granted: Boolean) { hasNotificationPermission = granted }

    fun updateNotificationDisabled(disabled: Boolean) { isNotificationPermissionDisabled = disabled }

    fun updateEmailChecked(checked: Boolean) { emailChecked = checked }

    fun updateSmsChecked(checked: Boolean) { smsChecked = checked }

    fun updateGiviChecked(checked: Boolean) { giviChecked = checked }

    /**
     * Email counts whenever checked, without checking the address; SMS needs a non-blank phone and
     * push needs the permission. Example: email off, SMS on with phone "", push on without
     * permission gives false.
     */
    fun hasPreferenceEnabled(): Boolean {
        return (emailChecked) || (smsChecked && phone.isNotBlank()) || (giviChecked && hasNotificationPermission)
    }

    /**
     * Company is "" rather than null when the attendee had none, and the email is the fixed value
     * chosen at construction.
     */
    fun getContact(): Contact {
        val name = Name(firstName, lastName)
        return Contact(name, company, email = email, phoneNumber = phone)
    }

    fun getNotificationPreferences(): NotificationPreferences {
        return NotificationPreferences(emailChecked, smsChecked, giviChecked)
    }

    /**
     * snackLevel is set inside the coroutine just before showSnackbar suspends, so it already
     * holds this level while the snackbar is shown, with the action label "Dismiss".
     */
    fun showSnack(message: String, level: Int) {
        coroutineScope.launch {
            snackLevel = level
            scaffoldState.snackbarHostState.showSnackbar(message, "Dismiss")
        }
    }

    /**
     * Reads the fields at call time, so call it after the last edit to capture it.
     */
    fun getTicketUpdate(): TicketUpdate {
        return TicketUpdate(getContact(), getNotificationPreferences())
    }
}
