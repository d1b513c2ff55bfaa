/*
 * Creates and remembers a RegistrationState inside composition, with a default for each
 * dependency: a new NavHostController, a sheet state starting Hidden with the default swipe
 * animation, a sheet navigator tied to that state, the composition's coroutine scope and the
 * current Context.
 */
@file:JvmName("RegistrationStateKt")

package com.fentavel.givi.auction.registration.state

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.BottomSheetNavigator
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberRegistrationState(
    form: Long,
    userAuthenticated: Boolean,
    navController: NavHostController = rememberNavController(),
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        SwipeableDefaults.AnimationSpec
    ),
    bottomSheetNavigator: BottomSheetNavigator = remember(sheetState) {
        // Keyed on sheetState, so passing a different sheet state builds a matching navigator.
        BottomSheetNavigator(sheetState)
    },
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    context: Context = LocalContext.current
): RegistrationState {
    // remember has no keys, so the first instance is kept; later different form, userAuthenticated
    // or dependencies do not rebuild it.
    return remember {
        RegistrationState(
            form,
            userAuthenticated,
            navController,
            sheetState,
            bottomSheetNavigator,
            coroutineScope,
            context
        )
    }
}
