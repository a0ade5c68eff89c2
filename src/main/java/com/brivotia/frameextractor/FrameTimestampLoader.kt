/*
 * Loads per-frame timestamps for a video and publishes them to shared Compose state on the main
 * dispatcher, but only when the scan returned data and the scanned video is still selected.
 */
package com.brivotia.frameextractor

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadFrameTimestamps(
    context: Context,
    uri: Uri,
    videoUri: MutableState<Uri?>,
    frameTimestampsUs: MutableState<LongArray?>,
    totalFrameCount: MutableIntState,
) {
    val timestamps = extractVideoFrameTimestampsUs(context, uri)
    // A null or empty result leaves both states untouched, keeping any earlier values.
    if (timestamps != null && timestamps.isNotEmpty()) {
        withContext(Dispatchers.Main) {
            // Apply only if the selected video is still the one that was scanned.
            if (videoUri.value == uri) {
                frameTimestampsUs.value = timestamps
                // An existing positive count is kept; only zero or negative is replaced, so 0
                // becomes 240 for 240 timestamps.
                if (totalFrameCount.intValue <= 0) {
                    totalFrameCount.intValue = timestamps.size
                }
            }
        }
    }
}
