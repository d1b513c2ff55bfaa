/*
 * Filters phone input before storing it. Rejected input is dropped, and the stored phone stays as
 * it was.
 */
package com.fentavel.givi.auction.ticketDetails

import android.text.TextUtils

import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState

private class UpdatePhoneCallback( private val state:
    TicketDetailsState):(String)->Unit{
    override fun invoke( value:String){
        // A leading country code '1' allows one extra digit
        val isValidNumber = (value.firstOrNull()=='1'&& value.length<=11) || value.length<=10
        // For example, "15551234567" is stored, but "25551234567" (11 digits, no leading 1) and
        // "555-1234" are dropped.
        if (TextUtils.isDigitsOnly(value)&&isValidNumber){
            state.updatePhone(value)
        }
    }
}
