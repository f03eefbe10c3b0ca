/*
 * Stand-in for ARCore's Plane: a rectangle around its center pose, extentX wide and extentZ deep
 * in the plane's own axes (a vertical plane's depth runs along the world's y axis).
 */
package com.google.ar.core

import kotlin.math.abs

class Plane(
    val type: Type,
    val centerPose: Pose,
    val extentX: Float,
    val extentZ: Float,
    override val trackingState: TrackingState = TrackingState.TRACKING,
) : Trackable {
    enum class Type { HORIZONTAL_UPWARD_FACING, HORIZONTAL_DOWNWARD_FACING, VERTICAL }

    fun isPoseInExtents(pose: Pose): Boolean {
        val depth = if (type == Type.VERTICAL) pose.ty() - centerPose.ty() else pose.tz() - centerPose.tz()
        return abs(pose.tx() - centerPose.tx()) <= extentX / 2 && abs(depth) <= extentZ / 2
    }

    override fun createAnchor(pose: Pose) = Anchor(pose, this)
}
