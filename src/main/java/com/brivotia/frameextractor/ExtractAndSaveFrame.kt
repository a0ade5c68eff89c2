/*
 * Decodes one frame at targetPositionUs with playing=false and passes it, along with
 * targetPositionMs, to saveBitmapToPictures. Decoding and saving run on Dispatchers.IO. A toast
 * then reports success or the error message.
 */
package com.brivotia.frameextractor

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("LongParameterList")
internal suspend fun extractAndSaveFrame(
    context: Context,
    retriever: MediaMetadataRetriever,
    targetPositionUs: Long,
    targetPositionMs: Long,
    videoWidth: MutableIntState,
    videoHeight: MutableIntState,
    totalFrameCount: MutableIntState,
    frameTimestampsUs: MutableState<LongArray?>,
    currentBitmap: MutableState<Bitmap?>,
    isExtracting: MutableState<Boolean>
) {
    try {
        withContext(Dispatchers.IO) {
            var bitmap = decodePreviewFrame(
                retriever = retriever,
                posUs = targetPositionUs,
                videoW = videoWidth.value,
                videoH = videoHeight.value,
                playing = false,
                totalFrameCount = totalFrameCount.value,
                frameTimestampsUs = frameTimestampsUs.value
            )

            // Fall back to the already-decoded preview frame if extraction fails.
            if (bitmap == null) {
                // If no preview frame exists either, !! throws NullPointerException, which the
                // catch below turns into an error toast.
                bitmap = currentBitmap.value!!
            }

            saveBitmapToPictures(context, bitmap, targetPositionMs)
        }
        // Reached only after the save returns normally, and runs back on the caller's dispatcher
        // rather than IO.
        Toast.makeText(context, "Saved frame to Pictures!", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "Error saving frame: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // Runs on both success and failure, so isExtracting is always reset to false.
        isExtracting.value = false
    }
}
