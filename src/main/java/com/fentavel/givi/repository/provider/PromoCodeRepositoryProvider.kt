/*
 * Callers get the PromoCodeRepository interface through repo instead of building
 * PromoCodeRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.PromoCodeRepositoryImpl
import com.fentavel.givi.repository.interfaces.PromoCodeRepository

object PromoCodeRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: PromoCodeRepository by lazy { PromoCodeRepositoryImpl() }
}
