package e.n.c.c.player

import com.privovan.trainer.lib.data.models.TimelineBundle

/**
 * onStarted and onStopped frame any number of onTimelineUpdated calls.
 */
interface TimelineListener {
    fun onStarted()
    fun onStopped()
    fun onTimelineUpdated(timeline: TimelineBundle)
}
