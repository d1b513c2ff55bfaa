/*
 * A suspend block shaped like a LaunchedEffect body that ignores its scope and marks PackageFields
 * as the current registration page.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.auction.registration.RegistrationScreen
import com.fentavel.givi.auction.registration.state.RegistrationState
import kotlinx.coroutines.CoroutineScope

private class PackageFieldsEffect(
    private val state: RegistrationState
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.updateCurrentPage(RegistrationScreen.PackageFields)
    }
}
