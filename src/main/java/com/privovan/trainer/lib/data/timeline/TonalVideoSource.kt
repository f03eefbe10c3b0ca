/*
 * Describes where a video's timing data comes from: a fixed TimelineFull alone, a fixed
 * TimelineFull paired with one HLS url, or a live HLS url with a shadow TimelineFull. Every case
 * exposes timeline, so callers can read timings without checking the subtype.
 */
package com.privovan.trainer.lib.data.timeline

import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull

/**
 * Where the timeline of the video comes from
 */
sealed class TonalVideoSource {
    abstract val timeline: TimelineFull

    /**
     * Simple wrapper with a static set of timings
     */
    data class Static(override val timeline: TimelineFull) : TonalVideoSource() {
        override fun toString(): String {
            // Logs sizes rather than contents: the audio and video timing counts, and whether the
            // inner timeline has a master playlist url.
            return "Static timeline: a=${timeline.audioTimings.size} v=${timeline.videoTimings.size} hasHls=${timeline.timeline.masterPlaylistUrl != null}"
        }
    }

    /**
     * Static Timeline played from a single HLS url.
     */
    data class StaticHls(override val timeline: TimelineFull, val hlsUrl: String) :
        TonalVideoSource() {
        override fun toString(): String {
            return "Static Hls timeline: url=$hlsUrl"
        }
    }


    /**
     * Live timeline played from an HLS url.
     * TimelineFull is a "shadow" version of the real live timeline.
     */
    data class LiveStreaming(val shadowTimeline: TimelineFull, val hlsUrl: String) :
        TonalVideoSource() {
        override val timeline: TimelineFull
            get() = shadowTimeline

        override fun toString(): String {
            return "Shadow (Live) timeline: url=$hlsUrl"
        }
    }
}
