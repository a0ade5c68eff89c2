/*
 * Reads a video's frame timestamps with MediaExtractor and decodes the frame shown at a position
 * through a MediaMetadataRetriever.
 */
package com.brivotia.frameextractor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri

// Presentation times (us) of every sample of the first video track, sorted; null if unreadable.
internal fun extractVideoFrameTimestampsUs(context: Context, uri: Uri): LongArray? {
    val extractor = MediaExtractor()
    return try {
        extractor.setDataSource(context, uri, null)
        val track = (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
        } ?: return null
        extractor.selectTrack(track)
        val times = ArrayList<Long>()
        while (extractor.sampleTime >= 0) {
            times.add(extractor.sampleTime)
            if (!extractor.advance()) break
        }
        times.toLongArray().apply { sort() }
    } catch (e: Exception) {
        null
    } finally {
        extractor.release()
    }
}

// Index of the frame shown at posUs: the last timestamp at or before it (0 before the first).
internal fun frameIndexAt(frameTimestampsUs: LongArray, posUs: Long): Int {
    val i = frameTimestampsUs.binarySearch(posUs)
    return if (i >= 0) i else (-i - 2).coerceAtLeast(0)
}

@Suppress("LongParameterList", "UNUSED_PARAMETER")
internal fun decodePreviewFrame(
    retriever: MediaMetadataRetriever,
    posUs: Long,
    videoW: Int,
    videoH: Int,
    playing: Boolean,
    totalFrameCount: Int,
    frameTimestampsUs: LongArray?
): Bitmap? {
    // Snap to the frame shown at posUs when the timestamps are known.
    val timeUs = if (frameTimestampsUs != null && frameTimestampsUs.isNotEmpty()) {
        frameTimestampsUs[frameIndexAt(frameTimestampsUs, posUs)]
    } else {
        posUs
    }
    // While playing the nearest sync frame is fast enough; paused, the exact frame is decoded.
    val option = if (playing) MediaMetadataRetriever.OPTION_CLOSEST_SYNC else MediaMetadataRetriever.OPTION_CLOSEST
    return try {
        retriever.getFrameAtTime(timeUs, option)
    } catch (e: Exception) {
        null
    }
}
