package com.fentavel.givi.otp.auction.findTicket

/**
 * Stores the contact information to send a ticket to, if such a ticket exists
 */
data class SendTicketMethod(val email: String, val phone: String)
