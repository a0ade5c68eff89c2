/*
 * Drives MainActivity through a Compose rule under Robolectric and checks what the screen shows by
 * text and content description. pickVideo registers a 1 s, ten-frame clip with the retriever and
 * extractor shadows, then answers the picker's started activity with its uri. The media must be
 * registered before that result arrives, since the pick reads metadata at once. The tests without
 * a video check onboarding and the settings dialogs; the rest pick first, then step, play, scrub
 * or save.
 */
package com.brivotia.frameextractor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class FrameExtractorAppTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    // Registers a 1 s, 10 fps video of 1x1 frames and picks it through the picker.
    private fun pickVideo() {
        val uri = Uri.parse("content://videos/a")
        val source = DataSource.toDataSource(rule.activity, uri)
        // Duration is in ms; no frame count is registered, so the count metadata reads as 0 until
        // the timestamps load.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1")
        for (i in 0 until 10) {
            // One frame every 100_000 us, matching the ten timestamps the extractor yields.
            ShadowMediaMetadataRetriever.addFrame(source, i * 100_000L, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        }
        val format = MediaFormat.createVideoFormat("video/avc", 1, 1).apply { setInteger(MediaFormat.KEY_FRAME_RATE, 10) }
        // Ten bytes at KEY_FRAME_RATE 10: ShadowMediaExtractorSampleTime counts each byte as a
        // sample, giving times 0 to 900_000 us.
        ShadowMediaExtractor.addTrack(source, format, ByteArray(10))
        rule.onNodeWithText("Open Video").performClick()
        val activity = shadowOf(rule.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitForIdle()
    }

    @Test fun startsWithOnboarding() {
        rule.onNodeWithText("Open Video").assertExists()
        rule.onNodeWithText("Welcome to Frame Extractor").assertExists()
    }

    @Test fun settingsOpensChangelogAndBack() {
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Changelog").performClick()
        rule.onNodeWithText("Save the shown frame to Pictures", substring = true).assertExists()
        rule.onNodeWithText("Back").performClick()
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Settings").assertDoesNotExist()
    }

    @Test fun opensVideoAndStepsFrames() {
        pickVideo()
        rule.onNodeWithText("Change").assertExists()
        // Waits because the frame label only appears once the timestamps have loaded on the IO
        // dispatcher.
        rule.waitUntil { rule.onAllNodesWithText("0:00.000 · Frame 1/10").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Next Frame").performClick()
        rule.onNodeWithText("0:00.100 · Frame 2/10").assertExists()
        rule.onNodeWithContentDescription("Prev Frame").performClick()
        // The second prev is clamped at the first frame.
        rule.onNodeWithContentDescription("Prev Frame").performClick()
        rule.onNodeWithText("0:00.000 · Frame 1/10").assertExists()
        rule.onNodeWithContentDescription("Eject Video").performClick()
        rule.onNodeWithText("Open Video").assertExists()
    }

    @Test fun playsAtSpeedAndPauses() {
        pickVideo()
        rule.onNodeWithContentDescription("Faster").performClick()
        rule.onNodeWithText("2.0x").assertExists()
        // With auto-advance off the clock moves only by advanceTimeBy, so the elapsed play time is
        // fixed.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithContentDescription("Play/Pause").performClick()
        rule.mainClock.advanceTimeBy(260)
        rule.onNodeWithContentDescription("Play/Pause").performClick()
        rule.mainClock.advanceTimeBy(500)
        // About 260 ms at 2x is roughly 520_000 us, inside the frame starting at 500_000 us (index
        // 5); the 500 ms after pausing must not move it.
        rule.onNodeWithText("Frame 6/10", substring = true).assertExists()
    }

    @Test fun sliderMovesToFrame() {
        pickVideo()
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.55f) }
        rule.onNodeWithText("0:00.550 · Frame 6/10").assertExists()
    }

    @Test fun savesShownFrame() {
        pickVideo()
        rule.onNodeWithContentDescription("Extract Frame").performClick()
        // The save runs off the main thread; its toast is posted back to the main looper.
        rule.waitUntil { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Saved frame to Pictures!", ShadowToast.getTextOfLatestToast())
        val saved = shadowOf(rule.activity.contentResolver).insertStatements.single().contentValues
        // Position 0 gives 0 ms in the file name; single() also requires exactly one insert.
        assertEquals("frame_0ms.png", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    }
}
