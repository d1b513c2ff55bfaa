/*
 * Fits text by trial layout. Each layout pass reports overflow through onTextLayout; an
 * overflowing result lowers the size state by one step, and that change recomposes Text and lays
 * it out again. This repeats until a size fits or the minimum is reached. The text stays invisible
 * meanwhile but still takes its space. The downTo helpers build a FontSizeRange from a larger and
 * a smaller size: 20.sp downTo 12.sp gives min 12 and max 20 with step 1.
 */
package com.fentavel.givi.auction.auctionMain.utility

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Font sizes an [AutoResizeText] may take, from [max] down to [min] in [step] steps.
 */
data class FontSizeRange(val min: TextUnit, val max: TextUnit, val step: TextUnit = 1.sp)

infix fun TextUnit.downTo(min: TextUnit) = FontSizeRange(min, this)

fun TextUnit.downTo(min: TextUnit, step: TextUnit) = FontSizeRange(min, this, step)

// Its own JVM name, as TextUnit is passed as a long and the extension above has the same signature.
@JvmName("downToRange")
fun downTo(max: TextUnit, min: TextUnit) = FontSizeRange(min, max)

/**
 * Text that starts at the largest size of [fontSizeRange] and shrinks a step at a time while it
 * overflows, down to the smallest; it is drawn only once a size fits (or the smallest is reached).
 */
@Composable
fun AutoResizeText(
    text: AnnotatedString,
    fontSizeRange: FontSizeRange,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    /**
     * Keyed on text and range, so a new text or range starts again from the largest size, hidden.
     * Sizes are kept as raw floats and always turned back into sp.
     */
    var fontSizeValue by remember(text, fontSizeRange) { mutableStateOf(fontSizeRange.max.value) }
    var readyToDraw by remember(text, fontSizeRange) { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent { if (readyToDraw) drawContent() },
        color = color,
        fontSize = fontSizeValue.sp,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = TextOverflow.Clip,
        maxLines = maxLines,
        style = LocalTextStyle.current,
        onTextLayout = {
            if ((it.didOverflowHeight || it.didOverflowWidth) && !readyToDraw) {
                val next = fontSizeValue - fontSizeRange.step.value
                // With 20 down to 12 in steps of 3, the sizes 20, 17 and 14 overflow. The next,
                // 11, is at or below 12, so 12 is used and drawn even if it still overflows,
                // clipped.
                if (next <= fontSizeRange.min.value) {
                    fontSizeValue = fontSizeRange.min.value
                    readyToDraw = true
                } else {
                    fontSizeValue = next
                }
            } else {
                // Once ready, a later overflow, such as after a narrower layout, changes nothing
                // until the text or range changes.
                readyToDraw = true
            }
        },
    )
}

/**
 * Wraps the plain string in an AnnotatedString with no styles and defers to the overload above.
 */
@Composable
fun AutoResizeText(
    text: String,
    fontSizeRange: FontSizeRange,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = AutoResizeText(AnnotatedString(text), fontSizeRange, modifier, color, fontWeight, textAlign, maxLines)
