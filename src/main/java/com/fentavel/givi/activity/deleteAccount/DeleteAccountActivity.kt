/*
 * Runs a Compose screen that asks the user to confirm deleting their account, sends the request
 * through DeleteAccountViewModel and reacts to the result. DeleteAccountScreen collects the view
 * model's response and loading flows and picks a prompt state from the response: no response or a
 * successful one shows the confirmation prompt, and a failed one shows the error prompt with a
 * support action. A successful response triggers onAccountDeleted, which in the Activity is
 * logout: it clears DataRequestQueue and goes to the splash screen. A user account must already be
 * held in DataRequestQueue when onCreate runs, or no content is set.
 */
package com.fentavel.givi.activity.deleteAccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.func.extension.goToSplash
import com.fentavel.givi.func.extension.goToSupport
import com.fentavel.givi.singleton.DataRequestQueue
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.BigIconPrompt
import com.fentavel.givi.auction.ui.components.LoadingDialog
import com.fentavel.givi.auction.ui.components.buildBigButtonPromptState
import com.fentavel.givi.auction.ui.components.popup.ErrorPopupContainer
import com.fentavel.givi.auction.ui.giviTheme.giviIcon
import com.fentavel.givi.auction.ui.giviTheme.giviRed
import com.fentavel.givi.auction.ui.giviTheme.giviToolbarGradient
import com.fentavel.givi.repository.provider.DeleteAccountRepositoryProvider
import com.fentavel.givi.viewmodel.DeleteAccountViewModel

class DeleteAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no account held, onCreate returns before setContent, so no Compose content is set
        // and the Activity is not finished here.
        val userAccount = DataRequestQueue.getInstance().userAccount ?: return
        setContent {
            GiviTheme {
                DeleteAccountScreen(
                        account = userAccount.id,
                        onCancel = ::finish,
                        onSupport = { goToSupport() },
                        onAccountDeleted = ::logout
                )
            }
        }
    }

    /**
     * Cached data in DataRequestQueue is cleared first, so the splash screen starts without the
     * deleted account's data.
     */
    internal fun logout() {
        DataRequestQueue.getInstance().clearAll(null)
        goToSplash(
                "Account successfully deleted"
        )
    }

    companion object {
        /**
         * No extras are put on the Intent, because the Activity reads the account from
         * DataRequestQueue instead.
         */
        fun newIntent(
                context: Context,
        ): Intent {
            return Intent(context, DeleteAccountActivity::class.java)
        }
    }
}

@Composable
private fun DeleteAccountScreen(
    account: Long,
    deleteViewModel: DeleteAccountViewModel = viewModel(
        factory = DeleteAccountViewModel.Factory(
            DeleteAccountRepositoryProvider.repo
        )
    ),
    onCancel: () -> Unit,
    onSupport: () -> Unit,
    onAccountDeleted: () -> Unit,
) {
    // A null response gets the same confirmation prompt as a successful one in the when below.
    val response by deleteViewModel.deleteAccountResponse.collectAsState()
    // Leave the screen once the deletion has succeeded
    LaunchedEffect(response) {
        // The effect is keyed on response, so it runs again for each new value, but it only
        // navigates when success is true; an error response leaves the user on this screen.
        if (response?.success == true) onAccountDeleted()
    }
    // Copying the delegated property into a local val lets the when branches smart-cast res to
    // non-null after the null check.
    val res = response

    val state = when {
        res == null -> {
            // Default state
            defaultState(
                onDelete = { deleteViewModel.deleteAccount(account) },
                onCancel = onCancel,
                )
        }
        // A successful response still builds the confirmation prompt, which stays visible until
        // the LaunchedEffect above calls onAccountDeleted.
        res.success -> {
            defaultState(
                onDelete = { deleteViewModel.deleteAccount(account) },
                onCancel = onCancel,
            )
        }
        else -> {
            // A null error list becomes an empty list before it is turned into the message text.
            errorState(
                errors = res.error ?: listOf(),
                onSupport = onSupport,
                onCancel = onCancel
            )
        }
    }

    // The loading dialog is drawn in addition to the prompt rather than replacing it.
    if (deleteViewModel.loading.collectAsState().value) {
        LoadingDialog()
    }

    // ErrorPopupContainer comes after the prompt in the Box, so its popups are drawn on top of it.
    Box(contentAlignment = Alignment.TopStart) {
        BigIconPrompt(state = state)
        // Show any other errors
        ErrorPopupContainer(deleteViewModel)
    }
}

@Composable
private fun errorState(
    errors: List<String>,
    onSupport: () -> Unit,
    onCancel: () -> Unit,
) = buildBigButtonPromptState {
    // The back arrow calls the same onCancel as the Cancel button, so both leave the screen the
    // same way.
    topBar = { TopBar(onCancel) }
    primaryText = "Your account could not be deleted"
    secondaryText = "${errors.toMessage()}\n\nFor additional help, please contact Qgiv customer support."
    icon = R.drawable.icon_face_frown
    iconTint = giviIcon
    primaryButtonText = "Get Support"
    secondaryButtonText = "Cancel"
    onPrimaryButton = onSupport
    onSecondaryButton = onCancel
}

@Composable
private fun defaultState(
    onDelete: () -> Unit,
    onCancel: () -> Unit,
) = buildBigButtonPromptState {
    topBar = { TopBar(onCancel) }
    primaryText = "Are you sure you want to delete you account?"
    secondaryText = "Your account and personal data will be deleted immediately and this action cannot be undone. All recurring gifts and saved payment methods must be removed before your account can be deleted."
    icon = R.drawable.ic_circle_xmark
    iconTint = giviRed
    primaryButtonText = "Delete Account"
    secondaryButtonText = "Cancel"
    primaryButtonColors = ButtonDefaults.buttonColors(backgroundColor = giviRed, contentColor = Color.White)
    onPrimaryButton = onDelete
    onSecondaryButton = onCancel
}

@Composable
private fun TopBar(onCancel: () -> Unit) {
    Row(
        modifier = Modifier.background(giviToolbarGradient),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        IconButton(
            content = { Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "Back Button",
                tint = Color.White
            ) },
            onClick = onCancel
        )
        // weight(1f) lets the title fill the row width left over after the back button.
        Text(
            modifier = Modifier.weight(1f),
            text = "Delete Givi Account",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
