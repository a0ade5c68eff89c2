/*
 * Stand-in for the device's demuxer: Robolectric's ShadowMediaExtractor serves registered tracks
 * and samples but has no getSampleTime(). This shadow adds it, giving each sample of the selected
 * track the time of its index at the track's frame rate.
 */
package com.brivotia.frameextractor.stubs

import android.media.MediaExtractor
import android.media.MediaFormat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaExtractor

@Implements(MediaExtractor::class)
class ShadowMediaExtractorSampleTime : ShadowMediaExtractor() {
    @RealObject private lateinit var extractor: MediaExtractor
    private var track = -1
    private var sampleIndex = 0L

    @Implementation
    override fun selectTrack(index: Int) {
        super.selectTrack(index)
        track = index
        sampleIndex = 0
    }

    @Implementation
    override fun advance(): Boolean {
        sampleIndex++
        return super.advance()
    }

    @Implementation
    fun getSampleTime(): Long {
        if (track < 0 || extractor.sampleTrackIndex < 0) return -1
        return sampleIndex * 1_000_000 / extractor.getTrackFormat(track).getInteger(MediaFormat.KEY_FRAME_RATE)
    }
}
