/*
 * Holds the registration flow's navigation and UI state for Compose, around one NavHostController
 * that also carries a bottom-sheet navigator. alertRequested, currentPage and continueEnabled are
 * Compose state with private setters, so composables recompose on change while writes go through
 * the paired methods. nextPage asks RegistrationScreen for the page after currentPage, passing
 * whatever setHasEventWideFields last stored. Page moves, sheets and back steps all navigate by
 * destination name.
 */
package com.fentavel.givi.auction.registration.state

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import androidx.navigation.plusAssign
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.fentavel.givi.auction.registration.RegistrationScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RegistrationState(
    val form: Long,
    val userAuthenticated: Boolean,
    val navController: NavHostController,
    val sheetState: ModalBottomSheetState,
    val bottomSheetNavigator: BottomSheetNavigator,
    val coroutineScope: CoroutineScope,
    val context: Context
) {
    init {
        // Registered at construction so sheet destinations are resolvable by the time any navigate
        // call runs.
        navController.navigatorProvider += bottomSheetNavigator
    }

    var alertRequested by mutableStateOf(false)
        private set

    fun requestAlert() {
        alertRequested = true
    }

    fun alertShown() {
        alertRequested = false
    }

    var currentPage by mutableStateOf(RegistrationScreen.Tickets)
        private set

    var continueEnabled by mutableStateOf(false)
        private set

    private var hasEventFields by mutableStateOf(false)

    fun nextPage() {
        RegistrationScreen.nextPage(currentPage, hasEventFields).let {
            navController.navigate(it.name, navOptions {
                // Reaching Receipt pops everything through Tickets inclusive, so back from Receipt
                // does not return to the earlier pages.
                if (it == RegistrationScreen.Receipt) {
                    popUpTo("Tickets") { inclusive = true }
                }
            })
        }
    }

    fun navigate(destination: RegistrationScreen) {
        navController.navigate(destination.name)
    }

    fun navigateBack() {
        navController.navigateUp()
    }

    fun openBottomSheet(destination: RegistrationScreen.BottomSheet) {
        navController.navigate(destination.name)
    }

    fun popTo(screen: RegistrationScreen, inclusive: Boolean) {
        navController.popBackStack(screen.name, inclusive)
    }

    fun hideBottomSheet() {
        // Launched because hide suspends through its animation; the sheet closes first, then
        // navigateUp pops its entry.
        coroutineScope.launch {
            sheetState.hide()
            navController.navigateUp()
        }
    }

    fun updateCurrentPage(page: RegistrationScreen) {
        currentPage = page
    }

    fun setReadyToContinue(ready: Boolean) {
        continueEnabled = ready
    }

    fun setHasEventWideFields(hasFields: Boolean) {
        hasEventFields = hasFields
    }
}
