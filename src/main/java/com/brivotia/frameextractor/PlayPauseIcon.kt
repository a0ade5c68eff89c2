/*
 * Draws a 36dp icon that follows the shared isPlaying flag, showing pause while playing and play
 * otherwise.
 */
package com.brivotia.frameextractor

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Play or Pause Icon
@Composable
internal fun PlayPauseIcon(isPlaying: MutableState<Boolean>) {
    // The content description stays fixed while the image swaps.
    Icon(
        imageVector = if (isPlaying.value) pauseIcon else playIcon,
        contentDescription = "Play/Pause",
        modifier = Modifier.size(36.dp)
    )
}
