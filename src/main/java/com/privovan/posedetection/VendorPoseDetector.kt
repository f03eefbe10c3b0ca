/*
 * Declares a detector that takes sized, timestamped GPU frames and stops through a suspending
 * call.
 */
package com.privovan.posedetection

import kotlinx.coroutines.flow.Flow

/**
 * Vendor pose detector.
 */
interface VendorPoseDetector<Frame> {
    val poseFlow: Flow<Pose>

    fun submitGpuFrame(frameWidth: Int, frameHeight: Int, frameTimestampMs: Long, frame: Frame): Unit

    suspend fun stop()
}
