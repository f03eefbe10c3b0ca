/*
 * Declares a detector that takes sized, timestamped GPU frames and stops through a suspending
 * call.
 */
package com.privovan.posedetection

import flow.i

/**
 * Vendor pose detector.
 */
interface VendorPoseDetector<Frame> {
    val poseFlow: i

    fun submitGpuFrame(frameWidth: Int, frameHeight: Int, frameTimestampMs: Long, frame: Frame): Unit

    suspend fun stop()
}
