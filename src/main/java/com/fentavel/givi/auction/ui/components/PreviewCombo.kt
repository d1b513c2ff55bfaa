package com.fentavel.givi.auction.ui.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable both at the normal font size and with enlarged fonts.
 */
@Preview(name = "Default", showBackground = true)
@Preview(name = "Large font", showBackground = true, fontScale = 1.5f)
annotation class PreviewCombo
