/*
 * Wires Facebook and Google sign-in buttons to a SocialSignInViewModel and forwards the
 * credentials it produces into an AccountViewModel. The view-model overload of SocialSignIn
 * remembers a Google activity-result launcher whose callback hands the result back to the view
 * model. It then passes a flag and two click lambdas to the stateless overload, which only draws
 * the buttons. BindToSocialSignIn collects the view model's two login-state flows and turns each
 * new value into a login call on AccountViewModel.
 */
package com.fentavel.givi.func

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.giviTheme.Facebook
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.viewmodel.AccountViewModel

/**
 * The launcher has to be created during composition so it stays registered across recompositions.
 * A null result is not dropped silently: it becomes an error posted to the view model.
 */
@Composable
fun rememberGoogleSignInLauncher(viewModel: SocialSignInViewModel) =
    rememberLauncherForActivityResult(GoogleSignInContract()) { task ->
        if (task != null) {
            viewModel.handleGoogleSignInResult(task)
        } else {
            viewModel.postError(APIError("An error has occurred signing you in to your Google account. Please try again."))
        }
    }

/**
 * The aim of this composable is to take the ViewModel, and register the various lambdas with facebook and google.
 * It deals with the activity results, by handing off the result to the view model, and deals with onClick of buttons
 * by dealing with the login process. These complex pieces of work should not be used without this.
 */
@Composable
fun SocialSignIn(
    viewModel: SocialSignInViewModel,
) {
    // LocalContext can only be read inside a composable, so it is captured here for the Facebook
    // click lambda to use later.
    val context = LocalContext.current
    val googleLauncher = rememberGoogleSignInLauncher(viewModel = viewModel)
    SocialSignIn(
        isGoogleEnabled = viewModel.isGoogleSignInAvailable,
        onFacebook = { viewModel.facebookLogin(context) },
        onGoogle = { googleLauncher.launch() },
    )
}

@Composable
fun SocialSignIn(
    isGoogleEnabled: Boolean,
    onFacebook: () -> Unit,
    onGoogle: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Button(
            onClick = onFacebook,
            modifier = Modifier.size(48.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Facebook),
            contentPadding = PaddingValues(8.dp),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.fb_logo),
                contentDescription = "Facebook Login",
                modifier = Modifier.size(30.dp),
                tint = Color.White,
            )
        }

        // When Google sign-in is unavailable, the button is left out entirely rather than
        // disabled, so the row holds only the Facebook button.
        if (isGoogleEnabled) {
            Button(
                onClick = onGoogle,
                modifier = Modifier.size(48.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                contentPadding = PaddingValues(8.dp),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_google_logo),
                    contentDescription = "Google Login",
                    modifier = Modifier.size(30.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Uses the stateless overload so the preview needs no view model or activity launcher.
 */
@Preview
@Composable
private fun SocialSignInPreview() {
    AuctionTheme {
        SocialSignIn(
            onGoogle = {},
            onFacebook = {},
            isGoogleEnabled = true,
        )
    }
}

/**
 * This function enables you to hook the AccountViewModel in to the SocialSignInViewModel with ease
 */
@Composable
fun AccountViewModel.BindToSocialSignIn(socialSignInViewModel: SocialSignInViewModel) {
    // Both states start as null, so the effect does nothing until one of the flows emits.
    val googleSignIn by socialSignInViewModel.googleLoginState.collectAsState(initial = null)
    val facebookSignIn by socialSignInViewModel.facebookLoginState.collectAsState(initial = null)
    // The effect restarts whenever either key changes, so a new Facebook value can trigger a
    // Google request again if googleSignIn is still set.
    LaunchedEffect(googleSignIn, facebookSignIn) {
        // A Google sign-in takes precedence over a Facebook one
        googleSignIn?.let { data ->
            googleLogin(socialSignInViewModel.getGoogleLoginRequest(data.account))
            // Ends this run of the effect so both logins are never sent together.
            return@LaunchedEffect
        }
        facebookSignIn?.let { data ->
            facebookLogin(socialSignInViewModel.getFacebookLoginRequest(data.data))
        }
    }
}
