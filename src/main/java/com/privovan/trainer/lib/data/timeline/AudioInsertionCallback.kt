package com.privovan.trainer.lib.data.timeline

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

/**
 * The response to an insert audio request to the player.
 */
interface AudioInsertionCallback {
    /**
     * The insert audio request was accepted and a clip inserted at [insertedTime].
     */
    fun onInserted(insertedTime: TimeFraction)

    /**
     * The insert audio request was rejected.
     */
    fun onRejected()

    /**
     * The inserted audio clip was removed.
     */
    fun onRemoved()
}
