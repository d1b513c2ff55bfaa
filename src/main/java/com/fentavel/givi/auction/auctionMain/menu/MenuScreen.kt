/*
 * Renders an auction event menu in Jetpack Compose: a scaffold with an elevated header above a
 * scrolling column of icon rows and an outlined exit button. The row list is built from string and
 * drawable resources, and a switch-tickets row is included only when the caller says there are
 * several tickets. A tap on a row reports that row's position, which MenuScreen turns into a
 * MenuAction using the same flag, while the exit button sends MenuAction.EXIT directly. Previews
 * show a single row and the whole screen on phone, tablet and foldable devices.
 */
package com.fentavel.givi.auction.auctionMain.menu

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.giviTheme.accessiblePurple
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionBG
import com.fentavel.givi.auction.ui.theme.auctionDivider

@Composable
fun MenuScreen(
    modifier: Modifier = Modifier,
    hasMultipleTickets: Boolean = false,
    onMenuItemClicked: (MenuAction) -> Unit = {}
) {
    // hasMultipleTickets goes to both MenuContent and MenuAction.fromIndex because the same flag
    // decides which row sits at each index, so the list on screen and the index mapping both come
    // from one value.
    Scaffold(
        modifier = modifier,
        topBar = { Header() }
    ) { paddingValues ->
        MenuContent(
            modifier = Modifier.padding(paddingValues),
            hasMultipleTickets = hasMultipleTickets,
            onClick = {
                onMenuItemClicked(
                    MenuAction.fromIndex(
                        it,
                        hasMultipleTickets
                    )
                )
            },
            onExit = {
                onMenuItemClicked(MenuAction.EXIT)
            }
        )
    }
}

@Composable
internal fun Header() {
    // Full-width surface in the menu background colour whose 5dp elevation casts a shadow under
    // the top bar; its only child is an empty Spacer.
    Surface(
        modifier = Modifier
            .fillMaxWidth(),
        color = auctionBG,
        elevation = 5.dp
    ) {
        Spacer(modifier = Modifier)
    }
}

@Composable
private fun MenuContent(
    modifier: Modifier = Modifier,
    hasMultipleTickets: Boolean = false,
    onClick: (index: Int) -> Unit,
    onExit: () -> Unit,
) {
    // Rebuilt on each recomposition from the flag, so the row count changes between four and five
    // when hasMultipleTickets flips.
    val menuList = buildMenu(hasMultipleTickets)
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
    ) {
        menuList.forEachIndexed { index, menuItem ->
            MenuRow(
                text = menuItem,
                onClick = { onClick(index) }
            )
            // Dividers go only between rows: with five items, indices 0 to 3 get one each and the
            // last row gets none, giving four dividers.
            if (index != menuList.lastIndex) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = auctionDivider,
                )
            }
        }
        // The exit button sits outside the indexed list, so it never shifts row positions, and it
        // calls onExit instead of onClick.
        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            onClick = onExit,
            shape = CircleShape,
            border = BorderStroke(1.dp, accessiblePurple),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = Color.Transparent,
                contentColor = accessiblePurple,
            ),
            content = {
                Text(text = "EXIT EVENT")
            },
        )
    }
}

@Composable
private fun buildMenu(hasMultipleTickets: Boolean = false) = buildList<IconText> {
    add(
        IconText(
            icon = R.drawable.icon_credit_card_line,
            title = stringResource(R.string.label_payment_settings)
        )
    )
    add(
        IconText(
            icon = R.drawable.icon_profile_line,
            title = stringResource(R.string.label_my_ticket_details)
        )
    )
    add(
        IconText(
            icon = R.drawable.icon_info_line,
            title = stringResource(R.string.label_event_details)
        )
    )

    // When present, this row takes index 3 and the FAQ row moves from index 3 to index 4, which is
    // why the click handler passes the flag along with the index.
    if(hasMultipleTickets) {
        add(
            IconText(
                icon = R.drawable.icon_ticket_line,
                title = stringResource(R.string.label_switch_tickets)
            )
        )
    }

    add(
        IconText(
            icon = R.drawable.icon_help_line,
            title = stringResource(R.string.label_auction_faq)
        )
    )
}

@Composable
internal fun MenuRow(
    text: IconText,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Surface(
        modifier = modifier
    ) {
        // clickable comes before padding, so the padded area is part of the tap target.
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Null content descriptions mark both icons as decorative, leaving the title text to
            // carry the meaning.
            Icon(
                painter = painterResource(id = text.icon),
                tint = MaterialTheme.colors.onSurface,
                contentDescription = null,
                modifier = Modifier.size(28.dp)
            )
            // weight(1f) lets the title take the leftover width, which pushes the chevron to the
            // row's end edge.
            Text(
                modifier = Modifier.weight(1f),
                text = text.title,
                fontSize = 14.sp
            )
            Icon(
                painter = painterResource(id = R.drawable.icon_chevron_right_new),
                tint = MaterialTheme.colors.onSurface,
                contentDescription = null,
            )
        }
    }
}

@Preview
@Composable
private fun RowPreview() {
    AuctionTheme(
        darkTheme = false
    ) {
        Surface {
            MenuRow(
                text = IconText(
                    icon = R.drawable.icon_credit_card_line,
                    title = stringResource(R.string.label_payment_settings)
                ),
            )
        }
    }
}

@Preview("Phone")
@Preview("Tablet", device = Devices.TABLET)
@Preview("Foldable", device = Devices.PIXEL_FOLD)
@Composable
private fun MenuPreview() {
    AuctionTheme(
        darkTheme = false
    ) {
        // Uses the defaults, so these previews show the four-row list without the switch-tickets
        // row, and clicks do nothing.
        MenuScreen()
    }
}
