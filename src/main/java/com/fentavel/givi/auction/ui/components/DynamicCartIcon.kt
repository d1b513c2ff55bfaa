/*
 * Draws a cart icon with the item count shown near its top, tinted purple when selected, and
 * previews it at one-digit and two-digit counts, unselected and selected.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionIcon

@Composable
fun DynamicCart(
    amount: Int,
    selected: Boolean,
    modifier: Modifier = Modifier
){
    // Icon and count share one tint, so selection recolors both.
    val color = if(selected) accessiblePurple else auctionIcon
    // Counts above 9 use 12sp instead of 14sp: a count of 9 renders at 14sp, 10 at 12sp.
    val number = if(amount > 9) 12.sp else 14.sp

    // With TopCenter alignment both children start at the top centre; the icon's 6dp top padding
    // drops the cart lower than the count text.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ){
        Icon(
            modifier = Modifier.padding(top = 6.dp).size(24.dp),
            painter = painterResource(R.drawable.ic_cart_empty),
            contentDescription = null,
            tint = color,
        )
        Text(
            modifier = Modifier
                .padding(start = 4.dp),
            text = "$amount",
            color = color,
            fontSize = number,
            fontWeight = FontWeight.Bold
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun DynamicCartPreview(){
    AuctionTheme {
        DynamicCart(5, selected = false)
    }
}
/**
 * Two-digit count exercises the smaller 12sp font.
 */
@Preview(showBackground = true)
@Composable
private fun DynamicCart10Preview(){
    AuctionTheme {
        DynamicCart(10, selected = false)
    }
}

@Preview(showBackground = true)
@Composable
private fun DynamicCartSelectedPreview(){
    AuctionTheme {
        DynamicCart(10, selected = true)
    }
}
