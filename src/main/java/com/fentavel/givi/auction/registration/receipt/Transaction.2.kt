package com.fentavel.givi.auction.registration.receipt

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.transactions.RefundableAmount
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.auctionIcon
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary

// Clickable header row with the registration grand total and a chevron icon
// that rotates with the expanded state.
@Composable
private fun RegistrationHeader(
    amount: RefundableAmount,
    expanded: Boolean,
    onExpandChanged: (Boolean) -> Unit
) {
    val icon = painterResource(R.drawable.icon_chevron_up)
    // Start at the angle for the current state so the first composition shows no animation; 0
    // degrees leaves the up chevron as drawn, 180 points it down when collapsed.
    val rotation = remember { Animatable(if (expanded) 0f else 180f) }

    // Keyed on expanded, so each toggle cancels any running turn and animates from the current
    // angle toward the new target.
    LaunchedEffect(expanded) {
        rotation.animateTo(if (expanded) 0f else 180f)
    }

    // Only reports the flipped value; the chevron turns once the caller passes the new expanded
    // state back in.
    Row(
        modifier = Modifier.clickable { onExpandChanged(!expanded) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight takes the free width, keeping the icon at the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Registration Details",
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "Grand Total: ${amount.final.printDollars()}",
                color = auctionTextPrimary,
                fontSize = 14.sp
            )
        }
        Icon(
            icon, null,
            modifier = Modifier
                .padding(16.dp)
                .rotate(rotation.value),
            tint = auctionIcon
        )
    }
}
