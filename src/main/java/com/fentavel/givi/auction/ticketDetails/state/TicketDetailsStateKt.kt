/*
 * Creates a TicketDetailsState that survives recomposition. remember has no keys, so later values
 * of attendee, accountEmail, isOnboard or allowCompany are ignored while this call stays in
 * composition.
 */
package com.fentavel.givi.auction.ticketDetails.state

import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.fentavel.androidcore.model.attendee.auction.Attendee
import kotlinx.coroutines.CoroutineScope

/**
 * The default scope and scaffold state are remembered at the same call site, so snackbars launch
 * on this composition's scope.
 */
@Composable
fun rememberTicketDetailsState(
    attendee: Attendee,
    scope: CoroutineScope = rememberCoroutineScope(),
    state: ScaffoldState = rememberScaffoldState(),
    isOnboard: Boolean = false,
    accountEmail: String = "",
    allowCompany: Boolean = false
) = remember { TicketDetailsState(attendee, accountEmail, scope, state, isOnboard, allowCompany) }
