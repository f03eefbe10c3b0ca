/*
 * Adds geometry derived from a Pose's landmarks: the box enclosing them, and the horizontal angle
 * of the hip line in the x–z plane.
 */
@file:JvmName("PoseKt")

package com.privovan.posedetection

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.hypot

val Pose.boundaries: RectF
  get() {
    // An empty pose yields the unit rectangle. Otherwise min starts at 1 and max at 0, so a single
    // landmark at (0.3, 0.4) gives the zero-size box (0.3, 0.4, 0.3, 0.4).
    if (landmarks.isEmpty()) return RectF(0f, 0f, 1f, 1f)
    var minX = 1f
    var minY = 1f
    var maxX = 0f
    var maxY = 0f

    for (landmark in landmarks.values) {
      minX = minOf(minX, landmark.x)
      minY = minOf(minY, landmark.y)
      maxX = maxOf(maxX, landmark.x)
      maxY = maxOf(maxY, landmark.y)
    }
    return RectF(minX, minY, maxX, maxY)
  }

val Pose.horizontalCameraAngle: Float
  get() {
    val leftHip = landmarks[PoseLandmarkType.LEFT_HIP] ?: return 0f
    val rightHip = landmarks[PoseLandmarkType.RIGHT_HIP] ?: return 0f

    // Direction of the vector connecting the left/right hips.
    val hipsDirection = PointF(rightHip.x - leftHip.x, rightHip.z - leftHip.z)
    // Either hip missing gives 0. The angle from the z axis is folded into 0..180: hips level in
    // depth give 90, which maps to 180 when left.x < right.x and to 0 otherwise. Direction (1, 1)
    // gives 45, hence 135.
    val hipsToHorizontalAngle = calculateAngle(hipsDirection, PointF(0f, 1f))

    // When the left hip lies left of the right hip, the angle is reversed.
    return if (leftHip.x < rightHip.x) {
      180 - abs(90 - hipsToHorizontalAngle)
    } else {
      abs(hipsToHorizontalAngle - 90)
    }
  }

/**
 * Calculate angle between two vectors, in degrees.
 */
private fun calculateAngle(u: PointF, v: PointF): Float {
  val dotProduct = u.x * v.x + u.y * v.y
  val norm = hypot(u.x, u.y) * hypot(v.x, v.y)
  // Clamping keeps rounding error from pushing the ratio outside the domain of acos.
  val cosineAngle = (dotProduct / norm).coerceIn(-1f, 1f)
  return Math.toDegrees(acos(cosineAngle).toDouble()).toFloat()
}
