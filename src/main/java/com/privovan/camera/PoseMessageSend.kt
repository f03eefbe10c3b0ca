/*
 * Converts a pose to a server message and sends it; failed conversions are dropped silently.
 */
package com.privovan.camera

import com.privovan.companion.p2pserver.P2PMessageSender
import com.privovan.posedetection.Pose

internal suspend fun WorkoutSetSession.sendPoseMessage(
    pose: Pose,
    p2PMessageSender: P2PMessageSender,
)
{
    toServerMessage(pose)
            .onSuccess {
                p2PMessageSender.send(it)
            }
}
