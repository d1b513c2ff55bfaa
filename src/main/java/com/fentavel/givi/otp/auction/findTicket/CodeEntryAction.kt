package com.fentavel.givi.otp.auction.findTicket

/**
 * Represents actions that can be done during a code validation step of a flow
 */
enum class CodeEntryAction {
    /* Send current contents of the code entry to the server to verify */
    VALIDATE,
    /* Re-send the verification code to the original destination to try again */
    RESEND,
}
