/*
 * The main screen: frame preview (or the onboarding while no video is open), the open/change,
 * eject, save and settings buttons, the position slider and the playback controls.
 */
package com.brivotia.frameextractor

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brivotia.frameextractor.ui.theme.FrameExtractorTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Its members supply the button icon contents, the onboarding view and the dialog titles and texts
 * used in the layout below.
 */
private val singletons = `ComposableSingletons$MainActivityKt`

@Composable
fun FrameExtractorApp() {
    val context = LocalContext.current
    // Remembered once for the screen's lifetime; the DisposableEffect keyed on it hands it to
    // RetrieverDisposable, and the same instance goes to the picker callback and to each save.
    val retriever = remember { MediaMetadataRetriever() }
    DisposableEffect(retriever) { RetrieverDisposable(retriever) }
    val scope = rememberCoroutineScope()
    val videoUri = remember { mutableStateOf<Uri?>(null) }
    val currentPositionUs = remember { mutableLongStateOf(0L) }
    val durationUs = remember { mutableLongStateOf(0L) }
    // Playback anchor: real elapsed time is added to this value, and the playback effect resets it
    // to the current position each time it restarts.
    val lastSeekUs = remember { mutableLongStateOf(0L) }
    val isPlaying = remember { mutableStateOf(false) }
    val isScrubbing = remember { mutableStateOf(false) }
    val currentBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val videoWidth = remember { mutableIntStateOf(0) }
    val videoHeight = remember { mutableIntStateOf(0) }
    // Null until a video's timestamps are known; meanwhile step moves by duration over frame
    // count, endUs uses lastFrameUs and the label shows no frame number.
    val frameTimestampsUs = remember { mutableStateOf<LongArray?>(null) }
    val totalFrameCount = remember { mutableIntStateOf(0) }
    val scrubFraction = remember { mutableFloatStateOf(0f) }
    val lastFrameUs = remember { mutableLongStateOf(0L) }
    val isExtracting = remember { mutableStateOf(false) }
    val speed = remember { mutableFloatStateOf(1f) }
    val prevInteraction = remember { MutableInteractionSource() }
    val nextInteraction = remember { MutableInteractionSource() }
    // Pressed states of the prev/next buttons, fed by the interaction sources given to those
    // buttons; they key the repeat-stepping effect.
    val isPrevPressed = prevInteraction.collectIsPressedAsState()
    val isNextPressed = nextInteraction.collectIsPressedAsState()
    var dialog by remember { mutableStateOf("") }

    // A cancelled pick delivers null and changes nothing; otherwise the uri is passed to a
    // VideoPickedCallback built over the screen's state holders.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(
            VideoPickedCallback(
                retriever, context, scope, videoUri, currentPositionUs, durationUs, lastSeekUs,
                isPlaying, isScrubbing, currentBitmap, videoWidth, videoHeight, frameTimestampsUs,
                totalFrameCount, scrubFraction, lastFrameUs
            )
        )
    }
    // Example: a 1 s video whose ten timestamps end at 900_000 gives 900_000; before they load,
    // lastFrameUs is used instead.
    val endUs = frameTimestampsUs.value?.lastOrNull() ?: lastFrameUs.longValue

    // Moves to the neighbouring frame, or one frame length while the timestamps are unknown.
    fun step(direction: Int) {
        // Pausing first ends the playback loop, which would otherwise overwrite the stepped
        // position on its next frame.
        isPlaying.value = false
        val ts = frameTimestampsUs.value
        currentPositionUs.longValue = if (ts != null && ts.isNotEmpty()) {
            // Snaps to the frame shown, then moves one index, clamped to the ends: with timestamps
            // 0, 100_000, …, 900_000 and position 150_000, next gives 200_000 and prev gives 0.
            ts[(frameIndexAt(ts, currentPositionUs.longValue) + direction).coerceIn(0, ts.size - 1)]
        } else {
            // coerceAtLeast(1) keeps a missing frame count (0) from dividing by zero; 1_000_000 us
            // over 10 frames steps 100_000 us, and the result is clamped to 0..endUs.
            val frameUs = durationUs.longValue / totalFrameCount.intValue.coerceAtLeast(1)
            (currentPositionUs.longValue + direction * frameUs).coerceIn(0L, endUs)
        }
    }

    // Keyed on the uri, so picking another video cancels the old preview loop and starts one for
    // the new uri, and ejecting (null) leaves none running.
    LaunchedEffect(videoUri.value) {
        val uri = videoUri.value ?: return@LaunchedEffect
        runFramePreviewLoop(
            context, uri, currentPositionUs, isPlaying, isScrubbing, isPrevPressed, isNextPressed,
            videoWidth, videoHeight, totalFrameCount, frameTimestampsUs, currentBitmap
        )
    }
    // Playback advances the position from lastSeekUs in real time times the speed.
    LaunchedEffect(isPlaying.value, isScrubbing.value, speed.floatValue) {
        // Play, scrub and speed changes restart the effect; paused or mid-scrub it returns at
        // once, so dragging the slider halts time-based advance until release.
        if (!isPlaying.value || isScrubbing.value) return@LaunchedEffect
        // Re-anchoring here makes a restart after a speed change or a scrub continue from the
        // current position instead of jumping.
        lastSeekUs.longValue = currentPositionUs.longValue
        val startNs = withFrameNanos { it }
        while (isPlaying.value) {
            val elapsedUs = (withFrameNanos { it } - startNs) / 1000
            // Example: 130 ms after the start at 2x, elapsed 130_000 us gives anchor + 260_000 us,
            // capped at endUs.
            currentPositionUs.longValue = (lastSeekUs.longValue + (elapsedUs * speed.floatValue).toLong()).coerceAtMost(endUs)
            if (currentPositionUs.longValue >= endUs) isPlaying.value = false
        }
    }
    // Holding prev/next keeps stepping.
    LaunchedEffect(isPrevPressed.value, isNextPressed.value) {
        // Prev wins if both are held; a release changes the keys and cancels the loop, and with
        // neither pressed the effect does nothing.
        val direction = if (isPrevPressed.value) -1 else if (isNextPressed.value) 1 else return@LaunchedEffect
        // A tap shorter than 500 ms gives only the button's own onClick step; held longer, steps
        // repeat every 80 ms, about 12 per second.
        delay(500)
        while (true) {
            step(direction)
            delay(80)
        }
    }

    FrameExtractorTheme(darkTheme = true, dynamicColor = true) {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Button(onClick = { picker.launch("video/*") }) { VideoButtonLabel(videoUri) }
                    if (videoUri.value != null) {
                        // Ejecting pauses first and clears the uri, which cancels the preview
                        // effect and brings the onboarding back.
                        IconButton(onClick = {
                            isPlaying.value = false
                            videoUri.value = null
                            currentBitmap.value = null
                            frameTimestampsUs.value = null
                            totalFrameCount.intValue = 0
                            currentPositionUs.longValue = 0L
                            durationUs.longValue = 0L
                        }, content = singletons.ejectButtonIcon)
                    }
                    Box(Modifier.weight(1f))
                    Button(
                        onClick = {
                            isExtracting.value = true
                            val posUs = currentPositionUs.longValue
                            scope.launch(Dispatchers.Main) {
                                extractAndSaveFrame(
                                    context, retriever, posUs, posUs / 1000, videoWidth, videoHeight,
                                    totalFrameCount, frameTimestampsUs, currentBitmap, isExtracting
                                )
                            }
                        },
                        enabled = videoUri.value != null && !isExtracting.value
                    ) { ExtractIconContent(isExtracting) }
                    IconButton(onClick = { dialog = "settings" }, content = singletons.settingsButtonIcon)
                }
                // Takes all height the other rows leave; shows onboarding without a video, and
                // nothing until the first frame bitmap is set.
                Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    val bitmap = currentBitmap.value
                    if (videoUri.value == null) {
                        singletons.themedOnboarding()
                    } else if (bitmap != null) {
                        Image(bitmap.asImageBitmap(), contentDescription = "Frame")
                    }
                }
                if (videoUri.value != null) {
                    // At least 1 so a missing duration (0) can't divide by zero in the fraction or
                    // the position below.
                    val duration = durationUs.longValue.coerceAtLeast(1L)
                    // While scrubbing the thumb follows the raw drag fraction, otherwise position
                    // over duration. Dragging to 0.55 on a 1 s video sets 550_000 us; release
                    // clears isScrubbing, which restarts playback if it is on.
                    Slider(
                        value = if (isScrubbing.value) scrubFraction.floatValue else currentPositionUs.longValue.toFloat() / duration,
                        onValueChange = {
                            isScrubbing.value = true
                            scrubFraction.floatValue = it
                            currentPositionUs.longValue = (it * duration).toLong()
                        },
                        onValueChangeFinished = { isScrubbing.value = false }
                    )
                    val posMs = currentPositionUs.longValue / 1000
                    val ts = frameTimestampsUs.value
                    // Frame numbers are 1-based: 550_000 us falls in index 5 of 0, 100_000, …, so
                    // the label reads Frame 6/10 and the time 0:00.550.
                    val frame = if (ts != null && ts.isNotEmpty()) " · Frame ${frameIndexAt(ts, currentPositionUs.longValue) + 1}/${ts.size}" else ""
                    Text("%d:%02d.%03d".format(posMs / 60000, posMs / 1000 % 60, posMs % 1000) + frame)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Halving and doubling keep the speed to 0.25, 0.5, 1, 2 or 4; the Float
                        // prints as e.g. 2.0x.
                        IconButton(onClick = { speed.floatValue = (speed.floatValue / 2).coerceAtLeast(0.25f) }, content = singletons.slowerButtonIcon)
                        Text("${speed.floatValue}x")
                        IconButton(onClick = { speed.floatValue = (speed.floatValue * 2).coerceAtMost(4f) }, content = singletons.fasterButtonIcon)
                        // The interaction source feeds isPrevPressed, so holding starts the repeat
                        // effect while a tap steps once through onClick.
                        IconButton(onClick = { step(-1) }, interactionSource = prevInteraction, content = singletons.prevFrameButtonIcon)
                        IconButton(onClick = { isPlaying.value = !isPlaying.value }) { PlayPauseIconContent(isPlaying) }
                        IconButton(onClick = { step(1) }, interactionSource = nextInteraction, content = singletons.nextFrameButtonIcon)
                    }
                }
            }
        }
        // Settings links to the changelog, whose Back returns to settings; dismissing or Close
        // clears the dialog.
        if (dialog == "settings") {
            AlertDialog(
                onDismissRequest = { dialog = "" },
                confirmButton = { TextButton(onClick = { dialog = "" }, content = singletons.closeButtonText) },
                title = singletons.settingsTitle,
                text = { TextButton(onClick = { dialog = "changelog" }) { Text("Changelog") } }
            )
        } else if (dialog == "changelog") {
            AlertDialog(
                onDismissRequest = { dialog = "" },
                confirmButton = { TextButton(onClick = { dialog = "settings" }, content = singletons.backButtonText) },
                title = singletons.changelogTitle,
                text = singletons.changelogText
            )
        }
    }
}
