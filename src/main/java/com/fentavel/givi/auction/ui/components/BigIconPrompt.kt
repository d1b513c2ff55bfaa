/*
 * Shows a full-screen prompt made of a large tinted icon, two centered texts and two full-width
 * buttons, all read from one BigIconPromptState. A caller first gets that state from
 * buildBigButtonPromptState, then passes it to BigIconPrompt. The builder function runs a
 * composable lambda on a fresh BigIconPromptStateBuilder and returns that builder's build()
 * result. BigIconPrompt puts the state's top bar and a bottom bar of buttons in a Scaffold, and
 * centers the scrollable content between them.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.button.GiviOutlinedButton
import com.fentavel.givi.auction.ui.giviTheme.giviTextPrimary

/**
 * Builds an instance of [BigIconPromptState].
 */
@Composable
fun buildBigButtonPromptState(
    builderFunction: @Composable BigIconPromptStateBuilder.() -> Unit
): BigIconPromptState {
    // The builder is not wrapped in remember, so a new one is made on every recomposition and the
    // returned state always reflects the lambda's latest values.
    val promptBuilder = BigIconPromptStateBuilder()
    // Because the lambda is composable, it may read composition locals or call other composables
    // while it sets up the builder.
    builderFunction(promptBuilder)
    return promptBuilder.build()
}

/**
 * Composable for the actual prompt.
 */
@Composable
fun BigIconPrompt(
    state: BigIconPromptState
) {
    // The Scaffold's inner padding, which makes room for the top and bottom bars, is applied
    // before the extra 16dp horizontal padding, so the content never sits under either bar.
    Scaffold(
        topBar = state.topBar,
        bottomBar = { BottomBar(state) },
        backgroundColor = Color.White,
        content = { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .padding(horizontal = 16.dp)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Content(state)
            }
        }
    )
}

/**
 * Bottom bar with a primary and a secondary button.
 */
@Composable
private fun BottomBar(
    state: BigIconPromptState,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The Column stacks its children in call order, so the outlined secondary button appears
        // above the primary one; swapping these two calls swaps their order on screen.
        GiviOutlinedButton(
            onClick = state.onSecondaryButton,
            modifier = Modifier.fillMaxWidth(),
            colors = state.secondaryButtonColors,
            content = { Text(state.secondaryButtonText) }
        )
        GiviButton(
            onClick = state.onPrimaryButton,
            modifier = Modifier.fillMaxWidth(),
            colors = state.primaryButtonColors,
            content = { Text(state.primaryButtonText) }
        )
    }
}

/**
 * The main content for this prompt.
 */
@Composable
private fun Content(
    state: BigIconPromptState
) {
    // Scrolling keeps the icon and texts reachable when they are taller than the space between the
    // bars; when they fit, the enclosing Box centers the column.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a null contentDescription, accessibility services skip the icon, so the two texts
        // alone carry the prompt's message.
        Icon(
            painter = painterResource(state.icon),
            contentDescription = null,
            modifier = Modifier.size(160.dp),
            tint = state.iconTint
        )

        // The 24dp top padding and 18dp bottom padding separate the bold title from the icon above
        // it and the body text below it.
        Text(
            text = state.primaryText,
            modifier = Modifier.padding(top = 24.dp, bottom = 18.dp),
            color = giviTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Text(
            text = state.secondaryText,
            color = giviTextPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}
