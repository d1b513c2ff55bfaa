/*
 * Holds one composable lambda that draws PackageFieldsHeader for package number 1, expanded, with
 * 16 dp padding.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.model.auction.packages.Package

// -------------------------------------------------------------------------------------------------
// Sample composable for PackageFieldsHeader
// -------------------------------------------------------------------------------------------------

object ComposableSingletons_PackageFieldsKt {
    /**
     * Package.default() lets the header draw without real package data, and collapsed = false
     * shows its expanded state.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        PackageFieldsHeader(
            Package.default(),
            packageNumber = 1,
            collapsed = false,
            Modifier.padding(16.dp)
        )
    }
}
