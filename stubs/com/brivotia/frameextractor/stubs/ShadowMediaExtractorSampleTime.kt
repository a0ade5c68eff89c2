/*
 * Stand-in for the device's demuxer: Robolectric's ShadowMediaExtractor serves registered tracks
 * and samples but has no getSampleTime(), and its advance() moves only past what was read. This
 * shadow takes each byte of a registered track's data as one sample, so advance() passes one
 * sample read or not, and getSampleTime() gives it the time of its index at the frame rate.
 */
package com.brivotia.frameextractor.stubs

import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaExtractor

@Implements(MediaExtractor::class)
class ShadowMediaExtractorSampleTime : ShadowMediaExtractor() {
    @RealObject private lateinit var extractor: MediaExtractor
    private var track = -1
    private var sampleIndex = 0L
    private var ended = false

    @Implementation
    override fun selectTrack(index: Int) {
        super.selectTrack(index)
        track = index
        sampleIndex = 0
        ended = false
    }

    @Implementation
    override fun advance(): Boolean {
        extractor.readSampleData(ByteBuffer.allocate(1), 0)
        ended = !super.advance() || extractor.readSampleData(ByteBuffer.allocate(1), 0) < 0
        if (!ended) sampleIndex++
        return !ended
    }

    @Implementation
    fun getSampleTime(): Long {
        if (track < 0 || ended) return -1
        return sampleIndex * 1_000_000 / extractor.getTrackFormat(track).getInteger(MediaFormat.KEY_FRAME_RATE)
    }
}
