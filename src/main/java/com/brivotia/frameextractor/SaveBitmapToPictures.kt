/*
 * Saves a bitmap through MediaStore in two steps: insert creates an image entry named from the
 * position, with PNG type under the Pictures directory, then the returned uri is opened and the
 * bitmap compressed into it. Either step failing reaches the caller as an IOException.
 */
package com.brivotia.frameextractor

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import java.io.IOException

// Stores the bitmap as a PNG in the shared Pictures collection; throws when that fails.
internal fun saveBitmapToPictures(context: Context, bitmap: Bitmap, positionMs: Long) {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "frame_${positionMs}ms.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
    }
    val resolver = context.contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        ?: throw IOException("Could not create the image in Pictures")
    // written is null when no stream opens and false when compress fails; both throw below.
    val written = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    if (written != true) throw IOException("Could not write the image")
}
