/* Stand-in for ARCore's Anchor: a fixed pose that tracks while its trackable does. */
package com.google.ar.core

class Anchor(val pose: Pose, private val trackable: Trackable?) {
    val trackingState: TrackingState
        get() = trackable?.trackingState ?: TrackingState.TRACKING
}
