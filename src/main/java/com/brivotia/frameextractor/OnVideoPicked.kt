/*
 * Makes a picked video current: resets playback state, reads its metadata through the shared
 * retriever and starts loading its frame timestamps off the main thread.
 */
package com.brivotia.frameextractor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs on the caller's thread: clears playback and the old frame data, makes uri current, reads
 * metadata through the shared retriever, then starts the timestamp load on Dispatchers.IO, the
 * only step that leaves the caller's thread.
 */
@Suppress("LongParameterList")
internal fun onVideoPicked(
    retriever: MediaMetadataRetriever,
    context: Context,
    scope: CoroutineScope,
    videoUri: MutableState<Uri?>,
    currentPositionUs: MutableLongState,
    durationUs: MutableLongState,
    lastSeekUs: MutableLongState,
    isPlaying: MutableState<Boolean>,
    isScrubbing: MutableState<Boolean>,
    currentBitmap: MutableState<Bitmap?>,
    videoWidth: MutableIntState,
    videoHeight: MutableIntState,
    frameTimestampsUs: MutableState<LongArray?>,
    totalFrameCount: MutableIntState,
    scrubFraction: MutableFloatState,
    lastFrameUs: MutableLongState,
    uri: Uri
) {
    isPlaying.value = false
    isScrubbing.value = false
    currentPositionUs.longValue = 0L
    lastSeekUs.longValue = 0L
    scrubFraction.floatValue = 0f
    currentBitmap.value = null
    // Clearing the old timestamps makes stepping and the end position fall back to metadata
    // values, and hides the frame label, until the new ones load.
    frameTimestampsUs.value = null
    videoUri.value = uri

    retriever.setDataSource(context, uri)
    // Missing or non-numeric metadata reads as 0.
    fun metadata(key: Int) = retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
    // Milliseconds to microseconds: "1000" becomes 1_000_000.
    durationUs.longValue = metadata(MediaMetadataRetriever.METADATA_KEY_DURATION) * 1000
    videoWidth.intValue = metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
    videoHeight.intValue = metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
    // A missing count stays 0 here; the line below then divides by 1, so 1_000_000 us gives a last
    // frame at 0, while 10 frames give 900_000.
    totalFrameCount.intValue = metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT).toInt()
    // Until the timestamps are known, the last frame starts one frame length before the end.
    lastFrameUs.longValue = durationUs.longValue - durationUs.longValue / totalFrameCount.intValue.coerceAtLeast(1)

    // The load receives videoUri alongside the uri it was started for, and the timestamp and
    // frame-count holders.
    scope.launch(Dispatchers.IO) {
        loadFrameTimestamps(context, uri, videoUri, frameTimestampsUs, totalFrameCount)
    }
}
