/*
 * Callers get the AuctionFindTicketRepository interface through repo instead of building
 * AuctionFindTicketRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.AuctionFindTicketRepositoryImpl
import com.fentavel.givi.repository.interfaces.AuctionFindTicketRepository

object AuctionFindTicketRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: AuctionFindTicketRepository by lazy { AuctionFindTicketRepositoryImpl() }
}
