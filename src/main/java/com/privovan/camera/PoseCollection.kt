/*
 * Passes every pose from the detector's flow to onPose until collection ends.
 */
package com.privovan.camera

import com.privovan.posedetection.Pose

internal suspend fun CameraScreenSession.collectPoses(
    onPose: (Pose) -> Unit,
)
{
    poseDetector.poses
            .collect { pose ->
                onPose(pose)
            }
}
