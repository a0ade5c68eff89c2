/*
 * Shows a 36 dp pause icon while isPlaying is true and a play icon otherwise.
 */
package com.brivotia.frameextractor

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun PlayPauseIconContent(isPlaying: MutableState<Boolean>) {
    // Reading isPlaying.value here recomposes the icon whenever playback state changes.
    Icon(
        imageVector = if (isPlaying.value) pauseIcon else playIcon,
        contentDescription = "Play/Pause",
        modifier = Modifier.size(36.dp)
    )
}
