package com.brivotia.frameextractor

import android.media.MediaMetadataRetriever
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Polling logic for frame extraction
internal suspend fun pollFrames(
    retriever: MediaMetadataRetriever,
    currentPositionMs: MutableState<Long>,
    currentBitmap: MutableState<android.graphics.Bitmap?>
) {
    // Starts at -1 so the first pass extracts a frame for any non-negative position.
    var lastPositionMs = -1L
    while (true) {
        val positionMs = currentPositionMs.value
        // Only decode when the position changed since the last pass.
        if (positionMs != lastPositionMs) {
            // getFrameAtTime expects microseconds, so 1500 ms becomes 1,500,000 us.
            val timeUs = positionMs * 1000
            val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)

            // Compose state is updated on the main thread.
            withContext(Dispatchers.Main) {
                currentBitmap.value = frame
            }
            lastPositionMs = positionMs
        }
        delay(16) // Check for the next frame update after a short delay (16ms, ~60 FPS)
    }
}
