/*
 * Shows a black 24 dp spinner while isExtracting is true and a black 24 dp save icon otherwise, so
 * the extract button's content follows that shared flag.
 */
package com.brivotia.frameextractor

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ExtractIconContent(isExtracting: MutableState<Boolean>) {
    // Reading isExtracting.value during composition makes this content recompose whenever the flag
    // flips.
    if (isExtracting.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.Black,
            strokeWidth = 3.dp
        )
    } else {
        Icon(
            imageVector = saveIcon,
            contentDescription = "Extract Frame",
            modifier = Modifier.size(24.dp),
            tint = Color.Black
        )
    }
}
