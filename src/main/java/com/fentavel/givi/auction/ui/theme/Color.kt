/*
 * Color constants for the auction theme, plus a composable that builds button colors from two of
 * them. Some names repeat ones in the giviTheme package, so importing both packages' members by
 * name would clash.
 */
package com.fentavel.givi.auction.ui.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Same value as giviTheme's GiviPurple, but a separate constant, so the two can drift apart.
 */
val GiviPurple = Color(0xFF8C70C6)
val AuctionBG = Color(0xFFEDEDF0)
val AuctionRegistrationBG = Color(0xFFD8D8D8) // Registration background
val AuctionStdAction = Color(0xFF4DC7AA)
val AuctionDisabledAction = Color(0xFF8E9DA5)
val AuctionTextPrimary = Color(0xFF4E5052)
val AuctionTextSecondary = Color(0xFFB8BCBF)
val AuctionRedLabel = Color(0xFFF76D62)

/**
 * Several constants here share this value but are independent, so changing one leaves the others
 * as they are.
 */
val AuctionHintText = Color(0xFFD8D8D8)
val AuctionImageBG = Color(0xFFF5F5F5)
val AuctionColor = Color(0xFF4DC7AA)
val FundANeedColor = Color(0xFF48C3FA)
val StoreColor = Color(0xFF8C70C6)
val AuctionIcon = Color(0xFF4E5052)
val AuctionDivider = Color(0xFFD8D8D8)
val AuctionGridListDisabledIcon = Color(0xFF8E8E93)
val AuctionGridListEnabledIcon = Color.White
val AuctionGrayHighlight = Color(0xFFD8D8D8)
val AuctionGreenHighlight = Color(0xFF40D9B5)

/**
 * Same value as giviTheme's Error. AuctionTheme's palette uses this one.
 */
val Error = Color(0xFFDF5649)
val DeleteButton = Color(0xFFF76D62)
val SaveYellow = Color(0xFFF3CF49)
val QgivGreen = Color(0xFF3FAF2A)

val BaseGrayish = Color(0xFF8E9DA5)
val BaseGray = Color(0xFFD8D8D8)
val LightGray = Color(0xFFF1F3F4)
val PrimaryGreen = Color(0xFF47AB42)
val PrimaryOrange = Color(0xFFE07800)
/**
 * Differs from giviTheme's GiviBG, which GiviTheme uses as its background.
 */
val GiviBG = Color(0xFFF7F7F7)

val AccessibleLightPurple = Color(0xFFD3CEE4)

// Default button colors with custom disabled background and content colors.
@Composable
fun auctionButtonColors(): ButtonColors = ButtonDefaults.buttonColors(
    disabledBackgroundColor = AuctionDisabledAction,
    disabledContentColor = AuctionHintText,
)
