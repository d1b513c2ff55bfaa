/*
 * Renders an editable ticket details form: the holder's name, an optional company, a phone number
 * and three notification preference tiles, with a Submit button in the bottom bar.
 * TicketDetailsContent builds the Scaffold around Content and wires the callbacks. All field
 * values live in TicketDetailsState. Content reads them and writes every edit back through the
 * state's update methods. Submit passes the result of state.getTicketUpdate() to onUpdate. On API
 * 33 and above, the screen also watches the POST_NOTIFICATIONS permission and pushes "granted" and
 * "permanently disabled" flags into the state, which decide how the Givi tile and its warning row
 * behave.
 */
package com.fentavel.givi.auction.ticketDetails

import android.Manifest
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.fentavel.givi.R
import com.fentavel.givi.auction.ticketDetails.state.TicketDetailsState
import com.fentavel.givi.auction.ticketDetails.state.TicketUpdate
import com.fentavel.givi.auction.ui.components.formatter.PhoneNumberVisualTransformation
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.primaryOrange
import com.fentavel.givi.func.extension.modifyIf

/**
 * Screen entry point. onFinish runs from the top bar's back button. onSettingsRequest runs when a
 * permanently denied notification permission needs the system settings. onUpdate receives the
 * ticket snapshot built by state.getTicketUpdate() at the moment Submit is tapped, so edits made
 * before the tap are included.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun TicketDetailsContent(
    state: TicketDetailsState,
    onFinish: () -> Unit = {},
    onSettingsRequest: () -> Unit = {},
    onUpdate: (TicketUpdate) -> Unit,
) {
    // POST_NOTIFICATIONS only exists as a runtime permission from API 33, so older devices get no
    // permission state at all, and null is treated as granted further down.
    val permissionState = if (Build.VERSION.SDK_INT >= 33) {
        rememberPermissionState(
            Manifest.permission.POST_NOTIFICATIONS
        )
    } else {
        null
    }

    // Set once the permission dialog has been launched from this screen.
    var permissionRequested by rememberSaveable { mutableStateOf(false) }

    // Keyed on both the permission status and permissionRequested, so the state flags are
    // recomputed whenever the system reports a new status and also right after this screen
    // launches the dialog.
    LaunchedEffect(permissionState?.status, permissionRequested) {
        if (permissionState != null) {
            val status = permissionState.status
            // The granted flag is rewritten on every run, so granting the permission from the
            // system settings and returning turns the Givi tile back to ENABLED.
            state.updateNotificationPermissionGranted(status is PermissionStatus.Granted)
            // A denial without a rationale, after a request has been made, is recorded as
            // disabled. Tapping the warning then opens the system settings instead of the
            // permission dialog.
            if (status is PermissionStatus.Denied) {
                // Worked case: on a fresh install, shouldShowRationale is false before any
                // request, so without the permissionRequested check the first tap would open
                // settings. After the user denies twice, rationale is false and requested is true,
                // giving disabled = true. The disabled flag is only rewritten while the status is
                // Denied.
                state.updateNotificationDisabled(permissionRequested && !status.shouldShowRationale)
            }
        } else {
            // Below API 33 notifications need no runtime grant, so the Givi tile is always enabled
            // there and the warning row never appears.
            state.updateNotificationPermissionGranted(true)
        }
    }

    // The scaffold state comes from TicketDetailsState, so the snackbar host below shows whatever
    // messages the state posts to it.
    val scaffoldState = state.scaffoldState
    // During onboarding the scaffold background is transparent, so the gradient applied through
    // the modifier stays visible behind the content.
    val background = if (state.isOnboard) Color.Transparent else MaterialTheme.colors.background
    // A vertical gradient that starts at accessiblePurple; it is painted only when isOnboard is
    // true.
    val brush = Brush.verticalGradient(
        listOf(
            accessiblePurple,
            Color(0xFF463863)
        )
    )
    // The bottom bar calls state.getTicketUpdate() inside the click lambda, not during
    // composition, so the update reflects the field values at tap time.
    Scaffold(
        modifier = Modifier.modifyIf(state.isOnboard) {
            background(brush)
        },
        scaffoldState = scaffoldState,
        topBar = {
            TopBar(
                isOnboard = state.isOnboard,
                onBack = onFinish
            )
        },
        bottomBar = { BottomBar(state.isOnboard) { onUpdate(state.getTicketUpdate()) } },
        snackbarHost = { snackbarHostState ->
            SnackbarHost(
                snackbarHostState,
                snackbar = { snackbarData ->
                    Snackbar(snackbarData = snackbarData)
                },
            )
        },
        backgroundColor = background,
    ) { paddingValues ->
        Content(
            state = state,
            modifier = Modifier
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            onRequestPermission = { isDisabled ->
                // A permanently denied permission can only be changed from the system settings
                if (isDisabled) {
                    // Used when the permission is marked disabled, because the system no longer
                    // shows the dialog in that case.
                    onSettingsRequest()
                } else {
                    // The flag is set before the dialog launches, and only when a permission state
                    // exists. Once the status changes, the effect then sees requested = true and
                    // can classify the denial. rememberSaveable keeps the flag across
                    // configuration changes.
                    if (permissionState != null) permissionRequested = true
                    permissionState?.launchPermissionRequest()
                }
            }
        )
    }
}

/**
 * Title bar with a back button on the left and a centred title. In onboarding mode it uses the
 * purple background with surface-coloured content; otherwise it uses the normal background with
 * onSurface content.
 */
@Composable
private fun TopBar(
    isOnboard: Boolean,
    onBack: () -> Unit,
) {
    val contentColor = if (isOnboard) MaterialTheme.colors.surface else MaterialTheme.colors.onSurface
    val background = if (isOnboard) accessiblePurple else MaterialTheme.colors.background
    Surface(
        color = background,
        elevation = 1.dp,
    ) {
        Box(Modifier.fillMaxWidth()) {
            IconButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = onBack
            ) {
                // BackIconContent returns a composable lambda, which is invoked at once to draw
                // the icon in the given colour.
                BackIconContent(contentColor)()
            }

            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "Ticket Details",
                color = contentColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Bottom bar holding the full-width Submit button; onClick is the submit action built by the
 * caller. In onboarding mode the bar and button colours are swapped, so the button stays visible
 * on the darker bar.
 */
@Composable
private fun BottomBar(
    isOnboard: Boolean,
    onClick: () -> Unit,
) {
    // primaryVariant is used for the bar during onboarding, and surface otherwise.
    val color = if (isOnboard) MaterialTheme.colors.primaryVariant else MaterialTheme.colors.surface
    Surface(
        shape = RoundedCornerShape(5.dp, 5.dp, 0.dp, 0.dp),
        color = color,
        elevation = 5.dp,
    ) {
        Box {
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 8.dp),
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (isOnboard) MaterialTheme.colors.surface else MaterialTheme.colors.primary,
                    contentColor = if (isOnboard) MaterialTheme.colors.primary else MaterialTheme.colors.surface
                )
            ) {
                Text("Submit")
            }
        }
    }
}

/**
 * Scrollable form body. Every field reads its value from state and sends each change to the
 * matching update method, so the state object is the single owner of the input.
 * onRequestPermission receives the state's current "disabled" flag; the caller uses it to choose
 * between the settings screen and the permission dialog.
 */
@Composable
internal fun Content(
    state: TicketDetailsState,
    modifier: Modifier = Modifier,
    onRequestPermission: (Boolean) -> Unit = {}
) {
    // Section headings and helper texts use the surface colour during onboarding, so they stay
    // readable on the gradient.
    val textColor =
        if (state.isOnboard) MaterialTheme.colors.surface else MaterialTheme.colors.onSurface
    // Scrolling sits on the outer Box, so the whole form, including the preference card, scrolls
    // together when the keyboard or a small screen cuts off space.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = "Ticket Information", color = textColor, fontSize = 18.sp)
            Surface(
                shape = MaterialTheme.shapes.small,
                elevation = 5.dp
            ) {
                // Word capitalisation and the Next IME action move focus field by field down the
                // form.
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = state.firstName,
                    onValueChange = { state.updateFirstName(it) },
                    placeholder = { Text("First Name") },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Next
                    ),
                    maxLines = 1,
                    colors = TextFieldDefaults.outlinedTextFieldColors(unfocusedBorderColor = Color.Transparent)
                )
            }

            Surface(
                shape = MaterialTheme.shapes.small,
                elevation = 5.dp
            ) {
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = state.lastName,
                    onValueChange = { state.updateLastName(it) },
                    placeholder = { Text("Last Name") },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Next
                    ),
                    maxLines = 1,
                    colors = TextFieldDefaults.outlinedTextFieldColors(unfocusedBorderColor = Color.Transparent)
                )
            }

            Surface(
                shape = MaterialTheme.shapes.small,
                elevation = 5.dp
            ) {
                // Email is display-only: it is disabled, and its change handler ignores input. The
                // border is hidden through disabledBorderColor rather than unfocusedBorderColor,
                // because a disabled field uses the disabled colours.
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = state.email,
                    onValueChange = {},
                    enabled = false,
                    placeholder = { Text("Email") },
                    leadingIcon = {
                        Icon(
                            painter = painterResource(R.drawable.icon_email),
                            contentDescription = null
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    maxLines = 1,
                    colors = TextFieldDefaults.outlinedTextFieldColors(disabledBorderColor = Color.Transparent)
                )
            }
            // The company field and its hint appear only when the state allows a company. When
            // hidden, state.company is neither shown nor edited here.
            if (state.allowCompany) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Surface(
                        shape = MaterialTheme.shapes.small,
                        elevation = 5.dp
                    ) {
                        OutlinedTextField(
                            modifier = Modifier.fillMaxWidth(),
                            value = state.company,
                            onValueChange = { state.updateCompany(it) },
                            placeholder = { Text("Company") },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            ),
                            maxLines = 1,
                            colors = TextFieldDefaults.outlinedTextFieldColors(
                                unfocusedBorderColor = Color.Transparent
                            )
                        )
                    }
                    Text(
                        text = "Attending as a company?",
                        color = textColor,
                        fontSize = 10.sp
                    )
                }
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Surface(
                    shape = MaterialTheme.shapes.small,
                    elevation = 5.dp
                ) {
                    // PhoneNumberVisualTransformation only changes how the number is displayed.
                    // state.phone keeps the text as typed, and the Text tile's blank check below
                    // uses that stored value.
                    OutlinedTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.phone,
                        onValueChange = { state.updatePhone(it) },
                        placeholder = { Text("Phone") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Phone,
                            imeAction = ImeAction.Done
                        ),
                        visualTransformation = PhoneNumberVisualTransformation(),
                        maxLines = 1,
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            unfocusedBorderColor = Color.Transparent
                        )
                    )
                }
                // Consent text for SMS, shown directly under the phone field.
                Text(
                    text = "By providing your phone number, you agree to receive text messages related to this event! Message and data rates may apply.",
                    color = textColor,
                    fontSize = 10.sp
                )
            }
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = "Notification Preferences",
                    color = textColor,
                    fontSize = 18.sp
                )
                Text(
                    text = "Receive automated notifications regarding this event",
                    color = textColor,
                    fontSize = 16.sp
                )
            }
            // The three preference tiles share one row. IntrinsicSize.Min gives the row the height
            // of its tallest tile, so the fillMaxHeight dividers match the tiles instead of
            // stretching to the whole card.
            Card {
                Column {
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Email is always enabled, since the address is fixed. Toggling it only
                        // flips state.emailChecked.
                        NotificationPreferenceItem(
                            icon = R.drawable.icon_email,
                            label = "Email",
                            checked = state.emailChecked,
                            modifier = Modifier.weight(1f),
                            onCheckedChanged = { value ->
                                state.updateEmailChecked(value)
                            }
                        )
                        Divider(
                            modifier = Modifier.padding(vertical = 8.dp)
                                .fillMaxHeight()
                                .width(1.dp),
                            color = auctionDivider
                        )
                        // With a blank phone, the Text tile shows unchecked and ignores taps.
                        // state.smsChecked itself is left untouched, so a previous choice
                        // reappears once a phone number is entered. Example: smsChecked = true,
                        // phone = "" shows unchecked; typing a number shows checked again.
                        NotificationPreferenceItem(
                            icon = R.drawable.icon_sms,
                            label = "Text",
                            checked = if (state.phone.isNotBlank()) {
                                state.smsChecked
                            } else {
                                false
                            },
                            modifier = Modifier.weight(1f),
                            state = if (state.phone.isNotBlank()) {
                                PreferenceState.ENABLED
                            } else {
                                PreferenceState.DISABLED
                            },
                            onCheckedChanged = { value ->
                                state.updateSmsChecked(value)
                            }
                        )
                        Divider(
                            modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp)
                                .width(1.dp)
                                .fillMaxHeight(),
                            color = auctionDivider
                        )
                        // Without notification permission, the Givi tile shows unchecked in the
                        // WARNING style, and taps do nothing because only ENABLED tiles toggle.
                        // The stored giviChecked value is kept for when permission is granted.
                        NotificationPreferenceItem(
                            icon = R.drawable.notification_line,
                            label = "Givi",
                            checked = if (state.hasNotificationPermission) {
                                state.giviChecked
                            } else {
                                false
                            },
                            modifier = Modifier.weight(1f),
                            state = if (state.hasNotificationPermission) {
                                PreferenceState.ENABLED
                            } else {
                                PreferenceState.WARNING
                            },
                            onCheckedChanged = { value ->
                                state.updateGiviChecked(value)
                            }
                        )
                    }
                    // The warning row appears only while permission is missing. Its text and its
                    // tap action both follow isNotificationPermissionDisabled: either launch the
                    // dialog or, once permanently denied, open the settings.
                    if (!state.hasNotificationPermission) {
                        Row(
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                                .padding(bottom = 8.dp)
                                .padding(horizontal = 16.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .clickable(
                                    onClick = {
                                        onRequestPermission(state.isNotificationPermissionDisabled)
                                    }
                                )
                                .padding(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.icon_alert_circle_line),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = primaryOrange
                            )
                            Text(
                                text = if (state.isNotificationPermissionDisabled) {
                                    "Tap to open settings to enable notification access"
                                } else {
                                    "Tap to enable notification access first"
                                },
                                color = primaryOrange,
                                fontSize = 16.sp
                            )
                        }
                    }
                }
            }
            // The hint's visibility depends only on what hasPreferenceEnabled() returns. It
            // appears whenever that method reports that no notification preference is active.
            if (state.hasPreferenceEnabled().not()) {
                Text(
                    text = "You currently have no notifications enabled. Please consider enabling to stay updated and receive important information.",
                    color = MaterialTheme.colors.error,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
private fun ScreenPreview() {
    AuctionTheme {
        Spacer(modifier = Modifier)
    }
}

@Composable
private fun ContentPreview() {
    AuctionTheme {
        Spacer(modifier = Modifier)
    }
}

/**
 * One preference tile: icon, label and a checkbox that only displays the value. The Checkbox is
 * disabled with a null handler, so the whole Box is the only tap target. The tap reports the
 * inverted checked value, and it does so only in the ENABLED state, so DISABLED and WARNING tiles
 * never change preferences.
 */
@Composable
internal fun NotificationPreferenceItem(
    icon: Int,
    label: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    state: PreferenceState = PreferenceState.ENABLED,
    onCheckedChanged: (Boolean) -> Unit = {}
) {
    // Colour by state: ENABLED uses primary when checked and onSurface when unchecked, DISABLED
    // uses onSurface at half alpha, and WARNING always uses primaryOrange, whatever the checked
    // value.
    val textColor = when (state) {
        PreferenceState.ENABLED -> if (checked) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface
        PreferenceState.DISABLED -> MaterialTheme.colors.onSurface.copy(alpha = 0.5f)
        PreferenceState.WARNING -> primaryOrange
    }
    // The outer padding sits outside the clip and clickable, leaving a gap between tiles and
    // dividers. The inner padding on the Column sits inside the tappable area.
    Box(
        modifier = modifier.padding(8.dp)
            .clip(RoundedCornerShape(5.dp))
            .clickable(
                onClick = {
                    if (state == PreferenceState.ENABLED) onCheckedChanged(checked.not())
                }
            )
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label doubles as the icon's content description, so screen readers announce the
            // tile by name.
            Icon(
                painter = painterResource(icon),
                contentDescription = label,
                modifier = Modifier.size(48.dp),
                tint = textColor
            )
            Text(
                text = label,
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Because the checkbox is disabled, its disabledColor is set to the state colour.
            // Otherwise it would draw greyed out even for an ENABLED tile.
            Checkbox(
                checked = checked,
                onCheckedChange = null,
                enabled = false,
                colors = CheckboxDefaults.colors(disabledColor = textColor)
            )
        }
    }
}

@Composable
private fun NotificationItemCheckedPreview() {
    AuctionTheme {
        Spacer(modifier = Modifier)
    }
}

@Composable
private fun NotificationItemUncheckedPreview() {
    AuctionTheme {
        Spacer(modifier = Modifier)
    }
}

@Composable
private fun NotificationItemDisabledPreview() {
    AuctionTheme {
        Spacer(modifier = Modifier)
    }
}
