/* Stand-in for ARCore's Anchor: a fixed pose that tracks while its trackable does, until detached. */
package com.google.ar.core

class Anchor(val pose: Pose, private val trackable: Trackable?) {
    private var detached = false

    val trackingState: TrackingState
        get() = if (detached) TrackingState.STOPPED else trackable?.trackingState ?: TrackingState.TRACKING

    fun detach() {
        detached = true
    }
}
