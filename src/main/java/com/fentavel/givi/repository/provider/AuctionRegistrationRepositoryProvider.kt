/*
 * Callers get the AuctionRegistrationRepository interface through repo instead of building
 * AuctionRegistrationRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.AuctionRegistrationRepositoryImpl
import com.fentavel.givi.repository.interfaces.AuctionRegistrationRepository

object AuctionRegistrationRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: AuctionRegistrationRepository by lazy { AuctionRegistrationRepositoryImpl() }
}
