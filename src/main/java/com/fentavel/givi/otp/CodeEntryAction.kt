package com.fentavel.givi.otp

/**
 * The action (call) that the code entry screen should trigger
 *
 * Anytime one of the buttons is pressed, the state machine needs to know which button was
 * pressed to trigger the appropriate follow-on events.
 */
enum class CodeEntryAction {
    /** Call to validate the current code entry */
    VALIDATE,

    /** Request that a new code is issued and re-send it to the user */
    RESEND
}
