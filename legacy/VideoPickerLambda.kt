package com.brivotia.frameextractor

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

// Callback for the video file picker
internal val videoPickerLambda = { retriever: MediaMetadataRetriever,
                                  context: Context,
                                  videoUri: MutableState<Uri?>,
                                  currentBitmap: MutableState<android.graphics.Bitmap?>,
                                  currentPositionMs: MutableState<Long>,
                                  isPlaying: MutableState<Boolean>,
                                  lastExtractedPositionMs: MutableState<Long>,
                                  sliderPosition: MutableFloatState,
                                  videoDurationMs: MutableLongState ->
    { uri: Uri? ->
        handleVideoPicked(retriever, context, videoUri, currentBitmap,
            currentPositionMs, isPlaying, lastExtractedPositionMs,
            sliderPosition, videoDurationMs, uri)
    }
}
