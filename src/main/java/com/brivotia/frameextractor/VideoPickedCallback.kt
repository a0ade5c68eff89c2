/*
 * Wraps a retriever, a context, a coroutine scope and a fixed set of Compose state holders into a
 * function object that takes a Uri, so it can be handed to anything expecting a (Uri) -> Unit.
 * Each call forwards every captured value plus the given Uri to onVideoPicked, in constructor
 * order.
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

/**
 * The state holders are object references, so any writes onVideoPicked makes land in the same
 * objects the creator of this callback reads.
 */
internal class VideoPickedCallback(
    private val retriever: MediaMetadataRetriever,
    private val context: Context,
    private val scope: CoroutineScope,
    private val videoUri: MutableState<Uri?>,
    private val currentPositionUs: MutableLongState,
    private val durationUs: MutableLongState,
    private val lastSeekUs: MutableLongState,
    private val isPlaying: MutableState<Boolean>,
    private val isScrubbing: MutableState<Boolean>,
    private val currentBitmap: MutableState<Bitmap?>,
    private val videoWidth: MutableIntState,
    private val videoHeight: MutableIntState,
    private val frameTimestampsUs: MutableState<LongArray?>,
    private val totalFrameCount: MutableIntState,
    private val scrubFraction: MutableFloatState,
    private val lastFrameUs: MutableLongState
) : (Uri) -> Unit {
    /**
     * Argument order must match onVideoPicked's parameter list, with the picked uri passed last.
     */
    override fun invoke(uri: Uri) = onVideoPicked(
        retriever,
        context,
        scope,
        videoUri,
        currentPositionUs,
        durationUs,
        lastSeekUs,
        isPlaying,
        isScrubbing,
        currentBitmap,
        videoWidth,
        videoHeight,
        frameTimestampsUs,
        totalFrameCount,
        scrubFraction,
        lastFrameUs,
        uri
    )
}
