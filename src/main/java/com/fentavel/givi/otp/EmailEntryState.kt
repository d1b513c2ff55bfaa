package com.fentavel.givi.otp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.fentavel.androidcore.func.extensions.validateEmail

/**
 * State holder for email entry screen stages
 *
 * Simple wrapper for entering an email, for any case where only an email address is needed
 * from the user.
 *
 * @param title the title to show on the screen
 * @param subtitle the supporting/explanation text around why an email is needed
 * @param initialEmail the email to use if we already have one (e.g. if it was already specified
 *  during a previous stage)
 */
class EmailEntryState(
    /** the title to show on the screen */
    val title: String,

    /** the supporting/explanation text around why an email is needed */
    val subtitle: String,

    /** the email to use if we already have one (e.g. if it was already specified during a previous
     * stage) */
    initialEmail: String = ""
) {

    /** Current value in the email entry field */
    var email: String by mutableStateOf(initialEmail)
        /**
         * initialEmail only seeds the starting value; afterwards writes go only through
         * updateEmail, and as Compose state each change recomposes readers.
         */
        private set

    /**
     * Update the current value of the email entry field
     *
     * Should be called anytime the value in the email Edit Text emits a new value.
     *
     * @param email the new value to set for the email field
     */
    fun updateEmail(email: String) {
        // Nothing is validated here, so partial or malformed input is stored as typed; call
        // validateEmail before relying on the value.
        this.email = email
    }

    /**
     * Validate the current email input value
     *
     * Calls the method in the core library.
     *
     * @return true if the current value emits validation success
     */
    fun validateEmail(): Boolean = email.validateEmail()
}
