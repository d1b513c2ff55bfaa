/*
 * Callers get the TicketCodeInterface type through repo instead of building
 * TicketCodeInterfaceImpl, so changing the implementation means editing only this line.
 */
package com.fentavel.givi.repository.provider

import com.fentavel.givi.repository.implementation.TicketCodeInterfaceImpl
import com.fentavel.givi.repository.interfaces.TicketCodeInterface

object TicketCodeRepositoryProvider {
    /**
     * Kotlin's default lazy is synchronized, so one instance is shared and created on first
     * access.
     */
    val repo: TicketCodeInterface by lazy { TicketCodeInterfaceImpl() }
}
