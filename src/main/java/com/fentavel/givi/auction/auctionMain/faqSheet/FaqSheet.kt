/*
 * Shows a card of auction FAQ entries whose answers open and close on tap. FaqSheet reads
 * questions and answers from two string-array resources, pairs them through FaqItem.makeList, and
 * puts a header row with a close button and title above FaqList. FaqList keeps the indices of open
 * rows in one remembered state list. It gives each row its expanded flag and a callback that adds
 * or removes that index. FaqListItem holds no state of its own: it draws the question and a plus
 * or minus icon, and it shows or hides the answer through ExpandableContent. Two previews render a
 * single row, collapsed and expanded.
 */
package com.fentavel.givi.auction.auctionMain.faqSheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.components.ExpandableContent
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.model.FaqItem

@Composable
fun FaqSheet(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
) {
    // Questions and answers are paired by position, so both arrays must list their entries in the
    // same order; FaqItem.makeList decides what happens when the lengths differ.
    val questions = stringArrayResource(R.array.auction_faq_questions).toList()
    val answers = stringArrayResource(R.array.auction_faq_answers).toList()
    val faqItems = FaqItem.makeList(
        questions = questions,
        answers = answers,
    )

    // Only the top corners are rounded, so the card's lower edge stays square.
    val shape = RoundedCornerShape(
        topStart = 10.dp,
        topEnd = 10.dp,
        bottomStart = 0.dp,
        bottomEnd = 0.dp,
    )

    Card(
        modifier = modifier,
        shape = shape,
        elevation = 20.dp,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The button is pinned to CenterStart and the title to Center of the same
                // full-width Box, so the title is centred on the whole width and not just on the
                // space beside the button.
                IconButton(
                    modifier = Modifier.align(Alignment.CenterStart),
                    onClick = onClose,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        tint = MaterialTheme.colors.onSurface,
                    )
                }
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "Auction FAQ",
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            FaqList(
                faqItems = faqItems,
            )
        }
    }
}

@Composable
private fun FaqList(
    faqItems: List<FaqItem>,
) {
    // Open state is kept per index, so several rows can be open at once and open state follows
    // position, not item. Plain remember keeps it only while FaqList stays in composition.
    val expandStates = remember { mutableStateListOf<Int>() }

    LazyColumn {
        itemsIndexed(faqItems) { index, faqItem ->
            val isExpanded = expandStates.contains(index)

            FaqListItem(
                item = faqItem,
                expanded = isExpanded,
                onExpand = { expands ->
                    if (expands) {
                        // The contains check keeps each index in the list at most once, so a
                        // single remove always closes the row. For example, tapping row 2 twice
                        // first adds 2 and then removes it.
                        if (!expandStates.contains(index))
                            expandStates.add(index)
                    } else {
                        if (expandStates.contains(index))
                            // On a list of Int this removes the value equal to index, not the
                            // element at that position.
                            expandStates.remove(index)
                    }
                }
            )
            // Dividers go only between rows. With three items, dividers follow index 0 and index 1
            // but not index 2.
            if (index != faqItems.lastIndex) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                )
            }
        }
    }
}

@Composable
private fun FaqListItem(
    item: FaqItem,
    expanded: Boolean,
    onExpand: (expands: Boolean) -> Unit,
) {
    Surface {
        Column(
            modifier = Modifier
                .then(other = Modifier)
        ) {
            // clickable comes before padding, so the whole padded row responds to taps. The row
            // only reports the flipped flag, and the parent decides whether it changes.
            Row(
                modifier = Modifier
                    .clickable { onExpand(!expanded) }
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the question all the width the icon does not use, so long
                // questions wrap and the icon keeps its size at the end.
                Text(
                    modifier = Modifier.weight(1f),
                    text = item.question,
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
                Icon(
                    painter = painterResource(
                        if (expanded) {
                            R.drawable.icon_minus_circle_fill
                        } else {
                            R.drawable.icon_plus_circle_fill
                        }
                    ),
                    contentDescription = null,
                    tint = MaterialTheme.colors.onSurface,
                )
            }
            // The divider sits inside the animated content, so it only appears when the answer is
            // shown. Enter and exit use the same duration of 250.
            ExpandableContent(
                visible = expanded,
                enterDuration = 250,
                exitDuration = 250,
            ) {
                Column(
                    modifier = Modifier,
                ) {
                    Divider(
                        modifier = Modifier
                            .then(
                                Modifier
                                    .padding(horizontal = 16.dp)
                                    .fillMaxWidth()
                                    .height(1.dp)
                            ),
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                    )
                    Text(
                        modifier = Modifier.padding(16.dp),
                        text = item.answer,
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun FaqItemPreview() {
    AuctionTheme {
        // Collapsed row with a no-op callback, so tapping in the preview changes nothing.
        FaqListItem(
            item = FaqItem(
                question = "What is this a test question?",
                answer = "What is this a test answer for this test question?",
            ),
            expanded = false,
            onExpand = {},
        )
    }
}

@Preview
@Composable
fun FaqItemExpandedPreview() {
    AuctionTheme {
        // Same item with expanded set to true, so the divider and the answer text are drawn.
        FaqListItem(
            item = FaqItem(
                question = "What is this a test question?",
                answer = "What is this a test answer for this test question?",
            ),
            expanded = true,
            onExpand = {},
        )
    }
}
