/*
 * Holds a TicketStatus and a MinifiedForm together; either can be null, so check both before use.
 */
package com.fentavel.givi.repository.requestResponse.auction.otp

import com.fentavel.androidcore.model.form.MinifiedForm
import com.fentavel.givi.repository.requestResponse.auction.TicketStatus

data class FindAccountResponse(
        val account: TicketStatus?,
        val auction: MinifiedForm?
)
