/*
 * Gives the auction theme's colours and its Shapes value second, lower-case names, so screens can
 * import either spelling. Every property holds the value of its capitalised counterpart, so the
 * two spellings always carry the same value.
 */
package com.fentavel.givi.auction.ui.theme

// The screens import these values under lower-case names; each is the value of the same name
// in capitals. They stand in their own file, as the names' JVM getters would clash in that one.
val auctionBG = AuctionBG
val auctionRegistrationBG = AuctionRegistrationBG
val auctionStdAction = AuctionStdAction
val auctionDisabledAction = AuctionDisabledAction
val auctionTextPrimary = AuctionTextPrimary
val auctionTextSecondary = AuctionTextSecondary
val auctionRedLabel = AuctionRedLabel
val auctionHintText = AuctionHintText
val auctionIcon = AuctionIcon
val auctionDivider = AuctionDivider
/**
 * This reads this package's own GiviPurple, because the file has no imports. The giviTheme
 * package's giviPurple is a separate property in another package, so the two do not clash.
 */
val giviPurple = GiviPurple
val error = Error
val deleteButton = DeleteButton
val saveYellow = SaveYellow
val qgivGreen = QgivGreen
val baseGrayish = BaseGrayish
val baseGray = BaseGray
val lightGray = LightGray
val primaryGreen = PrimaryGreen
val primaryOrange = PrimaryOrange
val giviBG = GiviBG
val accessibleLightPurple = AccessibleLightPurple

val shapes = Shapes
