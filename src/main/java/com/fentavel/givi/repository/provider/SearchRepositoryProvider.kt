/*
 * Callers get the SearchRepository interface through repo instead of building
 * SearchRepositoryImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.SearchRepositoryImpl
import com.fentavel.givi.repository.interfaces.SearchRepository

object SearchRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: SearchRepository by lazy { SearchRepositoryImpl() }
}
