/*
 * Keeps currentBitmap showing the frame at currentPositionUs for one video by polling about every
 * 4 ms with its own MediaMetadataRetriever. That retriever is opened on activeUri and released
 * when the loop ends or is cancelled. Each pass reads the shared position and playback flags and
 * decodes through decodePreviewFrame only when needed. It publishes each decoded bitmap on the
 * main thread.
 */
package com.brivotia.frameextractor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.runFramePreviewLoop(
    context: Context,
    activeUri: Uri,
    currentPositionUs: MutableLongState,
    isPlaying: MutableState<Boolean>,
    isScrubbing: MutableState<Boolean>,
    isPrevPressed: State<Boolean>,
    isNextPressed: State<Boolean>,
    videoWidth: MutableIntState,
    videoHeight: MutableIntState,
    totalFrameCount: MutableIntState,
    frameTimestampsUs: MutableState<LongArray?>,
    currentBitmap: MutableState<Bitmap?>
) {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(context, activeUri)
        // Starting at -1 forces a decode on the first pass for any non-negative position.
        var lastPositionUs = -1L
        var wasNotPlaying = false
        while (isActive) {
            val posUs = currentPositionUs.value
            // Scrubbing or holding prev/next counts as playing, and that flag is passed on to
            // decodePreviewFrame.
            val playing = isPlaying.value ||
                isScrubbing.value ||
                isPrevPressed.value ||
                isNextPressed.value
            val notPlaying = !playing
            // Decode again when the position moved, or once more when playback just stopped.
            if (posUs != lastPositionUs || (notPlaying && !wasNotPlaying)) {
                val frame = decodePreviewFrame(
                    retriever = retriever,
                    posUs = posUs,
                    videoW = videoWidth.value,
                    videoH = videoHeight.value,
                    playing = playing,
                    totalFrameCount = totalFrameCount.value,
                    frameTimestampsUs = frameTimestampsUs.value
                )
                // On a null frame both markers stay unchanged, so the same position is retried on
                // the next pass.
                if (frame != null) {
                    withContext(Dispatchers.Main) {
                        currentBitmap.value = frame
                    }
                    lastPositionUs = posUs
                    // Example: position holds at 500000 while playing, then playing turns false,
                    // so one decode runs with playing=false, then none until the position moves
                    // again.
                    wasNotPlaying = notPlaying
                }
            }
            // Spaces out the polls, and since delay is cancellable, cancellation takes effect
            // here.
            delay(4)
        }
    } finally {
        // A failing release is swallowed so it cannot replace a cancellation or other exception
        // leaving the try.
        try {
            retriever.release()
        } catch (_: Exception) {
        }
    }
}
