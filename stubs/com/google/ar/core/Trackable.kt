/* Stand-in for ARCore's Trackable: what a hit lands on. */
package com.google.ar.core

interface Trackable {
    val trackingState: TrackingState
    fun createAnchor(pose: Pose): Anchor
}
