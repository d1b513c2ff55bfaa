/*
 * Creates an EventDetailsState that is kept across recompositions. By default the sheet starts
 * hidden, skips its half-expanded step and uses a scope tied to the composition. remember takes no
 * keys, so arguments passed on later calls are ignored.
 */
package com.fentavel.givi.activity.search.state

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberEventDetailsState(
    state: ModalBottomSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    ),
    scope: CoroutineScope = rememberCoroutineScope(),
) = remember { EventDetailsState(state, scope) }
