/*
 * Conversions between ARCore poses and Sceneform math types, plus quaternion-to-Euler-angle
 * conversion in degrees handling the straight-up and straight-down singularities.
 */
package com.privovan.ar.utils

import com.google.ar.core.Pose
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2

fun Quaternion.eulerAngles(): Vector3 {
    val rotationVector = Vector3()
    // Squared magnitude, so non-unit quaternions need no normalizing first.
    val norm = x * x + y * y + z * z + w * w
    val test = z * w + x * y

    // Singularities when the rotation points straight up or down
    if (test > 0.499 * norm) {
        // Example: 90 degrees about z, (0, 0, 0.7071, 0.7071), gives test 0.5 above 0.499,
        // yielding y 0, z 90, x 0.
        rotationVector.y = 2 * atan2(x.toDouble(), w.toDouble()).toFloat()
        rotationVector.z = (PI / 2).toFloat()
        rotationVector.x = 0f
    } else if (test < -0.499 * norm) {
        rotationVector.y = -2 * atan2(x.toDouble(), w.toDouble()).toFloat()
        rotationVector.z = (-PI / 2).toFloat()
        rotationVector.x = 0f
    } else {
        rotationVector.y =
            atan2((2 * y * w - 2 * x * z).toDouble(), (x * x - y * y - z * z + w * w).toDouble())
                .toFloat()
        // Identity (0, 0, 0, 1) gives test 0, so all three angles are 0.
        rotationVector.z = asin((2 * test / norm).toDouble()).toFloat()
        rotationVector.x =
            atan2((2 * x * w - 2 * y * z).toDouble(), (-x * x + y * y - z * z + w * w).toDouble())
                .toFloat()
    }

    // Convert the angles from radians to degrees.
    rotationVector.x = Math.toDegrees(rotationVector.x.toDouble()).toFloat()
    rotationVector.y = Math.toDegrees(rotationVector.y.toDouble()).toFloat()
    rotationVector.z = Math.toDegrees(rotationVector.z.toDouble()).toFloat()
    return rotationVector
}

/**
 * Copies ARCore's rotation components into a Sceneform Quaternion in x, y, z, w order.
 */
val Pose.rotation: Quaternion
    get() {
        return Quaternion(qx(), qy(), qz(), qw())
    }

val Pose.translationVector: Vector3
    get() {
        return Vector3(tx(), ty(), tz())
    }
