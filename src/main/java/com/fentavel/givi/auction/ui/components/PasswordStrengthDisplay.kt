/*
 * Renders a two-row password checklist whose bullets and labels switch between auctionStdAction
 * and auctionTextSecondary, driven only by boolean flags read from a PasswordStrength value. The
 * composable never evaluates the password itself. It only reads the state it is given, so passing
 * a new PasswordStrength on recomposition is what updates the colours. The previews build
 * PasswordStrength from sample strings inside AuctionTheme.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary

@Composable
fun PasswordStrengthDisplay(
    state: PasswordStrength,
    modifier: Modifier = Modifier
) {
    // Stacks the rules top to bottom, left-aligned; the caller's modifier applies only to this
    // outer container, not to the rows.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The bullet is 24sp against a 12sp label, and CenterVertically in the Row keeps the
            // larger dot level with the text. Bullet and label test the same flag, so they change
            // colour together.
            Text(
                text = "• ",
                color = if (state.hasMinimumLength) auctionStdAction else auctionTextSecondary,
                fontSize = 24.sp
            )
            Text(
                text = "Minimum of 8 characters",
                color = if (state.hasMinimumLength) auctionStdAction else auctionTextSecondary,
                fontSize = 12.sp
            )
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // This bullet follows hasTwoFeatures alone, not the four per-feature flags coloured
            // below, so it lights only when the state itself reports that condition.
            Text(
                text = "• ",
                color = if (state.hasTwoFeatures) auctionStdAction else auctionTextSecondary,
                fontSize = 24.sp
            )
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = if (state.hasTwoFeatures) auctionStdAction else auctionTextSecondary,
                        )
                    ) {
                        // The newline moves the feature list onto a second line of the same Text,
                        // so both lines share the single bullet on the left.
                        append("Must include at least two of the following:\n")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = if (state.hasSpecial) auctionStdAction else auctionTextSecondary,
                        )
                    ) {
                        append("Special characters")
                    }
                    append(", ")
                    withStyle(
                        style = SpanStyle(
                            color = if (state.hasUpper) auctionStdAction else auctionTextSecondary,
                        )
                    ) {
                        append("Uppercase")
                    }
                    append(", ")
                    withStyle(
                        style = SpanStyle(
                            color = if (state.hasLower) auctionStdAction else auctionTextSecondary,
                        )
                    ) {
                        append("Lowercase")
                    }
                    append(", ")
                    withStyle(
                        style = SpanStyle(
                            color = if (state.hasNumber) auctionStdAction else auctionTextSecondary,
                        )
                    ) {
                        append("Numbers")
                    }
                },
                color = auctionTextSecondary,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Each preview builds PasswordStrength from a sample string, so the flags shown come from that
 * class's own evaluation rather than from values set here.
 */
@Composable
@Preview
private fun DisplayPreviewWeak() {
    AuctionTheme {
        // "small" has five characters, fewer than the eight named in the first label.
        PasswordStrengthDisplay(PasswordStrength("small"))
    }
}

@Composable
@Preview
private fun DisplayPreviewLength() {
    AuctionTheme {
        PasswordStrengthDisplay(PasswordStrength("longpassword"))
    }
}

@Composable
@Preview
private fun DisplayPreviewSpecial() {
    AuctionTheme {
        PasswordStrengthDisplay(PasswordStrength("password!"))
    }
}

@Composable
@Preview
private fun DisplayPreviewNumber() {
    AuctionTheme {
        PasswordStrengthDisplay(PasswordStrength("12345678"))
    }
}

@Composable
@Preview
private fun DisplayPreviewUppercase() {
    AuctionTheme {
        PasswordStrengthDisplay(PasswordStrength("PASSWORD"))
    }
}

@Composable
@Preview
private fun DisplayPreviewLowercase() {
    AuctionTheme {
        PasswordStrengthDisplay(PasswordStrength("password"))
    }
}

@Composable
@Preview
private fun DisplayPreviewStrong() {
    AuctionTheme {
        // "password1" mixes lowercase letters and a digit, which are two of the listed feature
        // kinds, across nine characters.
        PasswordStrengthDisplay(PasswordStrength("password1"))
    }
}
