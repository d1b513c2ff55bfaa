/*
 * Callers get the PaymentMethodsRepository interface through repo instead of building
 * PaymentMethodsRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.PaymentMethodsRepositoryImpl
import com.fentavel.givi.repository.interfaces.PaymentMethodsRepository

object PaymentMethodsRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: PaymentMethodsRepository by lazy { PaymentMethodsRepositoryImpl() }
}
