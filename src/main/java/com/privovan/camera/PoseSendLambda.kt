/*
 * Converts each detected pose into a server protocol message and sends it to the peer, but only
 * when the conversion succeeds. A failed conversion is dropped silently.
 */
package com.privovan.camera

import com.privovan.companion.p2pserver.P2PMessageSender
import com.privovan.companion.p2pserver.P2PServerProtocolMessage
import com.privovan.posedetection.Pose

class PoseSendLambda(private val workoutSetSession: WorkoutSetSession,
                     private val p2pMessageSender: P2PMessageSender) : suspend (Pose) -> Unit {
    override suspend fun invoke(pose: Pose) {
        // The pose is never sent on a failed Result.
        workoutSetSession.toServerMessage(pose).onSuccess { message: P2PServerProtocolMessage ->
            p2pMessageSender.send(message)
        }
    }
}
