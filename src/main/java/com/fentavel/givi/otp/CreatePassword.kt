/*
 * Builds a password-creation screen: a gradient Scaffold with a back arrow on top, a Submit button
 * at the bottom, and a scrollable body with a title, a subtitle, password and confirm-password
 * fields, and a strength display. rememberCreatePasswordState keeps the title, subtitle and
 * PasswordState across recompositions, and the caller passes the result to CreatePasswordScreen.
 * Field edits and the visibility toggle call PasswordState methods directly. Back and Submit only
 * invoke the caller's lambdas, and nothing here checks that the two entries match.
 */
package com.fentavel.givi.otp

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.PasswordState
import com.fentavel.givi.auction.ui.components.PasswordStrengthDisplay
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.textfield.GiviTextField
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.giviTheme.giviTextSecondary

/**
 * remember has no keys, so the CreatePasswordState is built only on the first composition at this
 * call site. Later calls with a different title, subtitle or passwordState still return that first
 * instance.
 */
@Composable
fun rememberCreatePasswordState(
    title: String, subtitle: String, passwordState: PasswordState = PasswordState()
) = remember {
    CreatePasswordState(title, subtitle, passwordState)
}

/**
 * The Scaffold's own background is transparent, so the gradient painted by the modifier shows
 * behind the top bar, the body and the bottom button. The body takes the Scaffold's inner padding
 * first, which keeps it clear of the bar and the button, and then 16 dp more.
 */
@Composable
fun CreatePasswordScreen(state: CreatePasswordState, onBack: () -> Unit, onSubmit: () -> Unit) {
    // Vertical gradient that starts with the first colour at the top and ends with the second at
    // the bottom.
    val brush = Brush.verticalGradient(listOf(Color(0xFF8C70C6), Color(0xFF463863)))

    Scaffold(
        modifier = Modifier.background(brush),
        topBar = { TopContent(onBack) },
        bottomBar = { BottomContent(onSubmit) },
        backgroundColor = Color.Transparent,
        content = { paddingValues ->
            MainContent(
                state.title,
                state.subtitle,
                state.passwordState,
                Modifier
                    .padding(paddingValues)
                    .padding(16.dp)
            )
        },
    )
}

/**
 * Renders the screen inside GiviTheme with fixed sample text and no-op back and submit callbacks.
 */
@Composable
private fun CreatePasswordPreview() {
    val state = rememberCreatePasswordState(
        "Almost There!",
        "Please finish setting up you Givi account to participate in the auction"
    )
    GiviTheme { CreatePasswordScreen(state, {}, {}) }
}

/**
 * The title is empty and the elevation is zero, so only the back arrow appears and no shadow falls
 * on the gradient. The null contentDescription leaves the arrow without a spoken label.
 */
@Composable
private fun TopContent(onBack: () -> Unit) {
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.Rounded.ArrowBack, contentDescription = null) }
        },
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
    )
}

/**
 * A full-width white button with accessiblePurple text, inset 16 dp, whose only action is
 * onSubmit.
 */
@Composable
private fun BottomContent(onSubmit: () -> Unit) {
    GiviButton(
        onClick = onSubmit,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.White, contentColor = accessiblePurple
        ),
        content = {
            Text(text = "Submit", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        },
    )
}

/**
 * The Box draws the half-transparent globe image first, so the scrolling column's text and fields
 * lie on top of it. Both fields read and write the same PasswordState, and the single
 * passwordVisible flag decides whether each one is masked.
 */
@Composable
private fun MainContent(
    title: String, subtitle: String, state: PasswordState, modifier: Modifier = Modifier
) {
    // Read once here so that the Done key of either field can move focus to the next focusable
    // element.
    val focusManager = LocalFocusManager.current
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The 160 dp top padding moves the centred globe down from the top of the Box.
        Image(
            painter = painterResource(R.drawable.image_givi_globe),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .alpha(0.5f)
                .padding(top = 160.dp),
        )
        /* main content */
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(30.dp),
        ) {
            /* title & subtitle */
            Text(
                text = title,
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 8.dp),
                color = Color.White,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )
            /* input fields */
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // The field shows password.value, while PasswordStrengthDisplay below receives the
                // password holder itself. Every edit goes through updatePassword, so the field and
                // the strength display follow the same value. The trailing icon flips
                // passwordVisible, which unmasks this field and the confirm field together.
                GiviTextField(text = state.password.value,
                    onValueChanged = { state.updatePassword(it) },
                    modifier = Modifier.padding(top = 80.dp),
                    hint = { Text(text = "Password", color = giviTextSecondary) },
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                    keyboardActions = KeyboardActions(onDone = {
                        focusManager.moveFocus(FocusDirection.Next)
                    }),
                    visualTransformation = if (state.passwordVisible) VisualTransformation.None
                    else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = state::togglePasswordVisibility) {
                            // The visibility-off icon appears while the text is shown, so the icon
                            // offers the opposite action, and its description matches that action.
                            Icon(
                                painter = painterResource(
                                    if (state.passwordVisible) R.drawable.icon_visibility_off
                                    else R.drawable.icon_visibility
                                ),
                                contentDescription = if (state.passwordVisible) "Hide Password"
                                else "Show Password"
                            )
                        }
                    })
                // Aligned to the start of the inner column so it sits under the left edge of the
                // password field.
                PasswordStrengthDisplay(
                    state.password,
                    Modifier
                        .align(Alignment.Start)
                        .padding(horizontal = 8.dp)
                )
            }
            // This field sits in the outer column, not in the inner one, so it gets the 30 dp
            // spacing after the strength display plus its own 24 dp top padding. It reads
            // confirmPassword directly instead of through .value.
            GiviTextField(text = state.confirmPassword,
                onValueChanged = { state.updateConfirmPassword(it) },
                modifier = Modifier.padding(top = 24.dp),
                hint = { Text(text = "Confirm Password", color = giviTextSecondary) },
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password),
                keyboardActions = KeyboardActions(onDone = {
                    focusManager.moveFocus(FocusDirection.Next)
                }),
                visualTransformation = if (state.passwordVisible) VisualTransformation.None
                else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = state::togglePasswordVisibility) {
                        // Shows the same icon as the password field, because both read the one
                        // passwordVisible flag.
                        Icon(
                            painter = painterResource(
                                if (state.passwordVisible) R.drawable.icon_visibility_off
                                else R.drawable.icon_visibility
                            ),
                            contentDescription = if (state.passwordVisible) "Hide Password"
                            else "Show Password"
                        )
                    }
                })
        }
    }
}
