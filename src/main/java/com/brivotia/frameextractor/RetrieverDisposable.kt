/*
 * Wraps a MediaMetadataRetriever as a DisposableEffectResult, so that disposing the effect
 * releases the retriever.
 */
package com.brivotia.frameextractor

import android.media.MediaMetadataRetriever
import androidx.compose.runtime.DisposableEffectResult

class RetrieverDisposable(private val retriever: MediaMetadataRetriever) : DisposableEffectResult {
    override fun dispose() {
        // Failures while releasing the retriever are ignored.
        try { retriever.release() } catch (e: Exception) {}
    }
}
