/*
 * Callers get the AuctionPreviewRepository interface through repo instead of building
 * AuctionPreviewRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.AuctionPreviewRepositoryImpl
import com.fentavel.givi.repository.interfaces.AuctionPreviewRepository

object AuctionPreviewProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: AuctionPreviewRepository by lazy { AuctionPreviewRepositoryImpl() }
}
