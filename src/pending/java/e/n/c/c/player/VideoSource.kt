package e.n.c.c.player

import com.privovan.trainer.lib.data.models.TimelineBundle

sealed class VideoSource {
    abstract val timeline: TimelineBundle

    data class Static(override val timeline: TimelineBundle):
        VideoSource()
    /**
     * Creating one with a null shadowTimeline throws at construction, because timeline is read
     * through a non-null assertion.
     */
    data class LiveStreaming(val shadowTimeline: TimelineBundle?,
                             val hlsUrl: String?):
        VideoSource() {
        // Held apart from the data properties, so equality only compares shadowTimeline and hlsUrl.
        override val timeline: TimelineBundle = shadowTimeline!!
    }
}
