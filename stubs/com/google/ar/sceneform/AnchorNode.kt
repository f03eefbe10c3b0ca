/*
 * Stand-in for Sceneform's AnchorNode: a node placed at an ARCore anchor's pose, whose children
 * are enabled only while the anchor tracks.
 */
package com.google.ar.sceneform

import com.google.ar.core.Anchor
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3

class AnchorNode(val anchor: Anchor) : Node() {
    init {
        val pose = anchor.pose
        worldPosition = Vector3(pose.tx(), pose.ty(), pose.tz())
        worldRotation = Quaternion(pose.qx(), pose.qy(), pose.qz(), pose.qw())
    }

    val isTracking: Boolean
        get() = anchor.trackingState == TrackingState.TRACKING
}
