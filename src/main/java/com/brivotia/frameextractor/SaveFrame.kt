/*
 * Saves the current frame to Pictures off the main thread, reports the outcome in a toast, and
 * always clears isExtracting.
 */
package com.brivotia.frameextractor

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Coroutine for saving frame on IO thread
internal suspend fun saveFrame(
    context: Context,
    currentBitmap: MutableState<Bitmap?>,
    currentPositionMs: MutableState<Long>,
    isExtracting: MutableState<Boolean>
) {
    try {
        withContext(Dispatchers.IO) {
            // If no bitmap is held, the !! throws, and the catch below reports it in an error
            // toast.
            saveBitmapToPictures(context, currentBitmap.value!!, currentPositionMs.value)
        }
        Toast.makeText(context, "Saved frame to Pictures!", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "Error saving frame: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // Clearing the flag in finally restores the save icon even after a failed save.
        isExtracting.value = false
    }
}
