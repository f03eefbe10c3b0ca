package com.privovan.trainer.lib.data.timeline

import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

/**
 * A request to insert one-off audio into the timeline.
 */
class AudioInsertionRequest internal constructor(
    val timing: Timing,
    val priority: Int,
    /**
     * Optional time before which the inserted clip should finish.
     */
    val finishBefore: TimeFraction?,
    val callback: AudioInsertionCallback
)
