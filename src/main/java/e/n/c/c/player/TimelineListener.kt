/*
 * Callbacks for a timeline session starting, stopping and receiving new timelines.
 */
package e.n.c.c.player

import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull

interface TimelineListener {
    fun onStarted()
    fun onStopped()
    fun onTimelineUpdated(timeline: TimelineFull)
}
