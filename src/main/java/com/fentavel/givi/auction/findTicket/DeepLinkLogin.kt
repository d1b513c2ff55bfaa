/*
 * Builds a login screen with email and password fields, a forgot-password action, social sign-in
 * options and a bottom Login button. All input lives in a DeepLinkLoginState that the caller
 * creates, usually through rememberLoginState, and passes in. DeepLinkLogin places Content in a
 * Scaffold body and BottomBarContent in its bottom bar. Text edits flow back through the state's
 * updateUsername and updatePassword, and the Login button's enabled flag comes from
 * state.canContinue. The screen only reports events through its callbacks: onLogin for the button,
 * and onForgotPasswordLogin after a successful password reset.
 */
package com.fentavel.givi.auction.findTicket

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.PasswordState
import com.fentavel.givi.auction.ui.components.button.GiviButton
import com.fentavel.givi.auction.ui.components.button.GiviTextButton
import com.fentavel.givi.auction.ui.components.textfield.DenseOutlinedTextField
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.theme.auctionButtonColors
import com.fentavel.givi.auction.ui.theme.auctionHintText
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.func.SocialSignIn
import com.fentavel.givi.func.SocialSignInViewModel
import com.fentavel.givi.otp.passwordReset.ResetPasswordContract
import com.fentavel.givi.otp.passwordReset.ResetPasswordInput

/**
 * Keeps one DeepLinkLoginState instance across recompositions so typed values are not lost on
 * redraw; plain remember does not keep it across configuration changes.
 */
@Composable
fun rememberLoginState(): DeepLinkLoginState {
    return remember { DeepLinkLoginState() }
}

/**
 * The caller owns both the state and the view model. onLogin receives no arguments, so the caller
 * must read the credentials from the same state object it passed in.
 */
@Composable
fun DeepLinkLogin(
    state: DeepLinkLoginState,
    socialSignInViewModel: SocialSignInViewModel,
    onLogin: () -> Unit = {},
    onForgotPasswordLogin: () -> Unit = {}
) {
    // The launcher must be registered on every composition, not only when the user taps the link.
    // The contract's result is a Boolean: only true calls onForgotPasswordLogin, and false leaves
    // the user on this screen.
    val resetPasswordLauncher =
        rememberLauncherForActivityResult(
            contract = ResetPasswordContract(),
            onResult = {
                if (it) {
                    onForgotPasswordLogin()
                }
            }
        )
    // The Scaffold's inner padding is applied first so the content stays clear of the bottom bar.
    // Then 16dp is added on all sides and 64dp more on top, so the top gap is the inner padding
    // plus 80dp. Forgot Password launches the reset flow with whatever username is typed so far as
    // the email, which may be empty.
    Scaffold(
        backgroundColor = Color.White,
        bottomBar = {
            BottomBarContent(
                state.canContinue,
                onButtonClick = onLogin
            )
        },
        content = {
            Content(
                state = state,
                onForgotPassword = {
                    resetPasswordLauncher.launch(ResetPasswordInput(email = state.username))
                },
                modifier = Modifier
                    .padding(it)
                    .padding(16.dp)
                    .padding(top = 64.dp),
                model = socialSignInViewModel
            )
        }
    )
}

/**
 * A full-width, square-cornered button; the enabled flag passed in decides whether it can be
 * pressed.
 */
@Composable
private fun BottomBarContent(
    enabled: Boolean,
    onButtonClick: () -> Unit = {}
) {
    GiviButton(
        onClick = onButtonClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RectangleShape,
        colors = auctionButtonColors(),
        content = {
            Text(text = "Login", textAlign = TextAlign.Center, fontSize = 16.sp)
        }
    )
}

/**
 * Lays out the title, subtitle, both fields, the reset link and the social options in one centered
 * column with 8dp gaps.
 */
@Composable
private fun Content(
    state: DeepLinkLoginState,
    model: SocialSignInViewModel,
    modifier: Modifier = Modifier,
    onForgotPassword: () -> Unit = {}
) {
    // Reads the password sub-state once so the field, the visibility toggle and the icon all use
    // the same object.
    val passwordState = state.passwordState
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Almost there!",
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            color = auctionStdAction,
            textAlign = TextAlign.Center
        )
        Text(
            text = "You need to log in to your account to continue.",
            color = auctionTextPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        // Nested column so the social sign-in block shares the fields' 8dp spacing.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            //Email Address Form field
            DenseOutlinedTextField(
                value = state.username,
                onValueChange = state::updateUsername,
                modifier = Modifier
                    .fillMaxWidth(),
                textStyle = TextStyle(fontSize = 16.sp),
                shape = RoundedCornerShape(8.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    disabledTextColor = auctionTextPrimary,
                    backgroundColor = auctionBG,
                    disabledBorderColor = auctionHintText,
                ),
                singleLine = true,
                label = {Text(text = "Email Address")},
            )

            //Password Form field
            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The fixed 40dp height keeps the field dense. When passwordVisible is false the
                // text is masked by PasswordVisualTransformation, and the toggle button flips it.
                DenseOutlinedTextField(
                    value = passwordState.password.value,
                    onValueChange = state::updatePassword,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    label = { Text(text = "Password") },
                    textStyle = TextStyle(fontSize = 16.sp),
                    visualTransformation = if (passwordState.passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { passwordState.togglePasswordVisibility() }) {
                            // The icon and its description show the action a tap will take: while
                            // the password is visible it shows the visibility-off icon labelled
                            // Hide Password.
                            Icon(
                                painter = painterResource(
                                    id = if (passwordState.passwordVisible) R.drawable.icon_visibility_off else R.drawable.icon_visibility
                                ),
                                contentDescription = if (passwordState.passwordVisible) {
                                    "Hide Password"
                                } else "Show Password"
                            )
                        }
                    },
                    shape = RoundedCornerShape(8.dp),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        unfocusedBorderColor = auctionHintText
                    ),
                    singleLine = true,
                )
                // Aligned to the start of the password column so the link sits under the field's
                // left edge rather than centered.
                GiviTextButton(
                    onClick = onForgotPassword,
                    modifier = Modifier.align(Alignment.Start),
                    content = {
                        Text(text = "Forgot Password?")
                    })
            }
            Text(
                text = "Or sign in with",
                color = auctionTextPrimary,
                fontSize = 16.sp
            )
            // Social sign-in buttons are drawn by SocialSignIn and driven by the same view model
            // the caller supplied.
            SocialSignIn(model)
        }
    }
}

/**
 * Preview on a Pixel 7 frame. It builds SocialSignInViewModel straight from the preview context,
 * passes false to AuctionTheme and leaves both callbacks as no-ops.
 */
@Preview(showSystemUi = true, showBackground = true, device = Devices.PIXEL_7)
@Composable
private fun LoginPreview() {
    val state = rememberLoginState()
    val context = LocalContext.current
    val socialSignInViewModel = SocialSignInViewModel(context)
    AuctionTheme(false) {
        DeepLinkLogin(state, socialSignInViewModel)
    }
}
