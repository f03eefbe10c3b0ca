package e.n.c.c.player

import com.privovan.trainer.lib.data.models.TimelineBundle

interface VideoSourceListener {
    fun setVideoSource(videoSource: VideoSource)

    /**
     * Wraps the bundle in VideoSource.Static and hands it on to setVideoSource.
     */
    fun setStaticTimeline(timelineBundle: TimelineBundle) {
        setVideoSource(VideoSource.Static(timelineBundle))
    }
}
