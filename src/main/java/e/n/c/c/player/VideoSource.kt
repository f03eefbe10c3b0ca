package e.n.c.c.player

import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull

sealed class VideoSource {
    abstract val timeline: TimelineFull

    data class Static(override val timeline: TimelineFull):
        VideoSource()
    /**
     * Creating one with a null shadowTimeline throws at construction, because timeline is read
     * through a non-null assertion.
     */
    data class LiveStreaming(val shadowTimeline: TimelineFull?,
                             val hlsUrl: String?):
        VideoSource() {
        // Held apart from the data properties, so equality only compares shadowTimeline and hlsUrl.
        override val timeline: TimelineFull = shadowTimeline!!
    }
}
