package com.privovan.trainer.lib.data.timeline

import com.privovan.trainer.lib.timelinemodel.data.models.Timing

/**
 * Listener to be notified of audio/video media timings entering.
 */
interface MediaTimingListener {

    /**
     * A new audio media timing is entered.
     */
    fun onEnterAudioTiming(timing: Timing?)

    /**
     * A new video media timing is entered.
     */
    fun onEnterVideoTiming(timing: Timing?)
}
