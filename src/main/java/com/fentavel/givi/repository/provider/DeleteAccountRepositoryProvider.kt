/*
 * Callers get the AccountDeletionRepository interface through repo instead of building
 * AccountDeletionRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.AccountDeletionRepositoryImpl
import com.fentavel.givi.repository.interfaces.AccountDeletionRepository

object DeleteAccountRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: AccountDeletionRepository by lazy { AccountDeletionRepositoryImpl() }
}
