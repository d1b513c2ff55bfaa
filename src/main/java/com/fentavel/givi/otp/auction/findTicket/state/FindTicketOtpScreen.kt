package com.fentavel.givi.otp.auction.findTicket.state

/**
 * Points to a screen in the ticket finder NavHost.
 */
enum class FindTicketOtpScreen {
    /**
     * Names double as NavHost routes, because navigate passes screen.name.
     */
    EnterEmail,
    VerifySend,
    EnterCode,
    Login,
    CreatePassword,
    NoEvents
}
