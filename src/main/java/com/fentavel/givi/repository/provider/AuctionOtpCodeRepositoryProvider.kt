/*
 * Callers get the AuctionOtpCodeRepository interface through repo instead of building
 * AuctionOtpCodeRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.AuctionOtpCodeRepositoryImpl
import com.fentavel.givi.repository.interfaces.AuctionOtpCodeRepository

object AuctionOtpCodeRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: AuctionOtpCodeRepository by lazy { AuctionOtpCodeRepositoryImpl() }
}
