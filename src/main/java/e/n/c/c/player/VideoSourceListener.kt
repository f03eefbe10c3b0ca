/*
 * Accepts a VideoSource; setStaticTimeline wraps a bare timeline in VideoSource.Static and passes
 * it to setVideoSource.
 */
package e.n.c.c.player

import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull

interface VideoSourceListener {
    fun setVideoSource(videoSource: VideoSource)

    fun setStaticTimeline(timelineBundle: TimelineFull) {
        setVideoSource(VideoSource.Static(timelineBundle))
    }
}
