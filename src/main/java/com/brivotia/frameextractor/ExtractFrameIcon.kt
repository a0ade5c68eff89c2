/*
 * Picks the extract button's icon from a shared flag: a black 24dp spinner while extraction runs,
 * otherwise the black save icon.
 */
package com.brivotia.frameextractor

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Icon for extract button (shows progress or save icon)
@Composable
internal fun ExtractFrameIcon(isExtracting: MutableState<Boolean>) {
    // Reading the state's value here makes this composable recompose whenever isExtracting
    // changes.
    if (isExtracting.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.Black,
            strokeWidth = 3.dp
        )
    } else {
        // Uses the same 24dp size as the spinner, so swapping between them keeps the icon's
        // footprint unchanged.
        Icon(
            imageVector = saveIcon,
            contentDescription = "Extract Frame",
            modifier = Modifier.size(24.dp),
            tint = Color.Black
        )
    }
}
