package com.fentavel.givi.activity.deleteAccount

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fentavel.givi.R

// White back chevron icon shown on the delete account screen.
internal val backIcon: @Composable () -> Unit = {
    Icon(
            painterResource(id = R.drawable.icon_chevron_left_new),
            contentDescription = "Back",
            modifier = Modifier.size(30.dp),
            tint = Color.White
    )
}
