/*
 * Draws a four-row numeric keypad as a Compose grid and reports taps to the caller through two
 * callbacks. It keeps no state, so the caller owns whatever value the taps build up. Each row
 * holds three cells of equal width, split by 1dp vertical dividers. The rows are split by 1dp
 * horizontal dividers, and the whole grid is outlined by a 1dp border in the same gray. The digit
 * cells call onNumber with their digit, the bottom-right cell calls onDelete and the bottom-left
 * cell is blank.
 */
package com.fentavel.givi.auction.auctionMain.actionSheet

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.baseGray

/**
 * Both callbacks default to no-ops, so the keypad can be shown without handlers, as the preview
 * does. onNumber only ever receives one of the literals 0 through 9, one per cell.
 */
@Composable
fun Keypad(
    onNumber: (number: Int) -> Unit = { },
    onDelete: () -> Unit = { }
) {
    // IntrinsicSize.Min gives the column a bounded height taken from its children. That bound is
    // what the weighted rows split between them. It also gives the vertical dividers'
    // fillMaxHeight a finite height to fill, instead of stretching to the whole available space.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .border(1.dp, baseGray, RectangleShape)
    ) {
        // Each of the four rows carries weight(1f), so the rows share the column height equally
        // once the three 1dp horizontal dividers are placed.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.weight(1f)
        ) {
            // clickable comes before padding in the chain, so the 8dp padding is part of the touch
            // area and the ripple. weight(1f) gives this cell the same share of the row width as
            // its two neighbours.
            Text(
                text = "1",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(1) }
                    .padding(8.dp)
                    .weight(1f)
            )
            // width(1.dp) with fillMaxHeight makes this a 1dp vertical line as tall as the row,
            // which sets off the columns.
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = baseGray
            )
            Text(
                text = "2",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(2) }
                    .padding(8.dp)
                    .weight(1f)
            )
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = baseGray
            )
            Text(
                text = "3",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(3) }
                    .padding(8.dp)
                    .weight(1f)
            )
        }
        // Horizontal rule between rows. It spans the full width and takes 1dp of the column height
        // before the weighted rows are measured.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = baseGray
        )
        // Second row, cells 4 to 6. It repeats the first row's cell, divider, cell layout so the
        // columns line up.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = "4",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(4) }
                    .padding(8.dp)
                    .weight(1f)
            )
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = baseGray
            )
            Text(
                text = "5",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(5) }
                    .padding(8.dp)
                    .weight(1f)
            )
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = baseGray
            )
            Text(
                text = "6",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(6) }
                    .padding(8.dp)
                    .weight(1f)
            )
        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = baseGray
        )
        // Third row, cells 7 to 9, laid out the same way.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = "7",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(7) }
                    .padding(8.dp)
                    .weight(1f)
            )
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = baseGray
            )
            Text(
                text = "8",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(8) }
                    .padding(8.dp)
                    .weight(1f)
            )
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = baseGray
            )
            Text(
                text = "9",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(9) }
                    .padding(8.dp)
                    .weight(1f)
            )
        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = baseGray
        )
        // The bottom row keeps the three-column layout: a blank cell, then 0, then delete. This
        // puts 0 directly under 8.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.weight(1f)
        ) {
            // The Spacer takes the same weight as a cell, so it holds the left column open and
            // keeps 0 and delete aligned with the rows above.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = baseGray
            )
            // Zero is the only digit in this row and calls onNumber(0) the same way the other
            // digits do.
            Text(
                text = "0",
                textAlign = TextAlign.Center,
                fontSize = 24.sp,
                modifier = Modifier
                    .clickable { onNumber(0) }
                    .padding(8.dp)
                    .weight(1f)
            )
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = baseGray
            )
            // clickable comes before fillMaxSize, so the whole cell is the tap target, not just
            // the 32dp icon. fillMaxSize makes the cell match the row height, and weight keeps its
            // width equal to the other cells.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .clickable { onDelete() }
                    .fillMaxSize()
                    .weight(1f)
            ) {
                // The icon's own align(Center) overrides the Box's TopStart content alignment, so
                // the icon sits in the middle of the cell. contentDescription gives screen readers
                // a label for this key, which has no text.
                Icon(
                    painter = painterResource(R.drawable.icon_delete),
                    contentDescription = "Delete",
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .size(32.dp)
                )
            }
        }
    }
}

/**
 * Design-time preview only. showBackground draws a plain backdrop so the gray border and dividers
 * stand out.
 */
@Preview(showBackground = true)
@Composable
private fun KeypadPreview() {
    // Wrapping the keypad in AuctionTheme makes the text and icon use the app's theme instead of
    // Material defaults.
    AuctionTheme {
        // No callbacks are passed, so taps in the preview fall through to the default no-op
        // lambdas.
        Keypad()
    }
}
