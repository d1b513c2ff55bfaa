/*
 * Lays out a field label as one row: the title takes whatever width is left, and a required
 * marker, when asked for, sits at the right end.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.giviPurple

/** General label text for an input field. **/
@Composable
fun FieldHeader(
    title: String,
    modifier: Modifier = Modifier,
    required: Boolean = false)
{
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1f sizes the title after the marker, so a long title wraps rather than pushing
        // the marker off the row.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            fontSize = 16.sp)
        if (required) {
            // Centred vertically, against the row's top alignment, to level the smaller marker
            // with the title.
            Text(
                text = stringResource(R.string.label_required),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = giviPurple,
                fontSize = 14.sp)
        }
    }
}
