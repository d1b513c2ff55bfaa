/*
 * Shows a string clipped to a set number of lines and lets the user expand it. Compose lays out
 * the text, and each new layout result restarts an effect. If collapsed text overflows, the effect
 * cuts it at the end of the last allowed line, ends it with "..." and reveals a Show More / Show
 * Less toggle. Expanding lifts the line limit, and the next layout puts the full text back.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun ExpandingText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color = MaterialTheme.colors.onSurface,
    showMoreSize: TextUnit = TextUnit.Unspecified,
    showMoreColor: Color = MaterialTheme.colors.primary,
    lineCutoff: Int = defaultLineCutoff
) {
    // Both flags are kept with rememberSaveable, so they outlive configuration changes. The code
    // here only ever sets isExpandable to true.
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    var isExpandable by rememberSaveable { mutableStateOf(false) }

    // onTextLayout writes this holder, and each new value restarts the LaunchedEffect below.
    val textLayoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Keyed on text, so a new string first shows in full until the next layout shortens it.
    var finalText: String by remember(text) { mutableStateOf(text) }

    val textLayoutResult = textLayoutResultState.value
    LaunchedEffect(textLayoutResult) {
        if (textLayoutResult == null) return@LaunchedEffect
        //if the text is expanded, show the full text
        if (isExpanded) {
            finalText = text
        } else if (!isExpanded && textLayoutResult.hasVisualOverflow) {
            //if the text is not expanded and is still overflowing then make expandable and change the final text
            //we will also remove any trailing spaces and "." from the text we show
            val lastCharIndex = textLayoutResult.getLineEnd(lineCutoff - 1)

            val showMoreString = "..."

            val truncatedText = text.substring(0, lastCharIndex).dropLast(showMoreString.length)

            //cut the text right after the last character that is neither " " nor "."
            val adjustedText = truncatedText
                .dropLastWhile {
                    // Trailing spaces and dots are removed so the "..." joins directly to a word.
                    it == ' ' || it == '.'
                }

            finalText = "$adjustedText$showMoreString"
            isExpandable = true
        }
    }

    Column(modifier = modifier) {
        Text(
            text = finalText,
            modifier = Modifier.animateContentSize(),
            color = color,
            fontSize = fontSize,
            maxLines = if (isExpanded) Int.MAX_VALUE else lineCutoff,
            onTextLayout = {
                textLayoutResultState.value = it
            }
        )

        // if text overflows, we will show a show more/show less button
        if (isExpandable) {
            Text(
                text = if (isExpanded) showLessText else showMoreText,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clickable {
                        // The toggle changes maxLines, which triggers a new layout and reruns the
                        // effect.
                        isExpanded = !isExpanded
                    },
                color = showMoreColor,
                fontSize = showMoreSize
            )
        }
    }
}

private const val showMoreText = "Show More"
private const val showLessText = "Show Less"
private const val defaultLineCutoff = 2
