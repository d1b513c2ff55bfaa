/*
 * Callers get the AccountRepository interface through repo instead of building
 * AccountRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.AccountRepositoryImpl
import com.fentavel.givi.repository.interfaces.AccountRepository

object AccountRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: AccountRepository by lazy { AccountRepositoryImpl() }
}
