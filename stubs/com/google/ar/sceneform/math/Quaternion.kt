/* Stand-in for Sceneform's Quaternion: a rotation, composed and applied to vectors. */
package com.google.ar.sceneform.math

import kotlin.math.cos
import kotlin.math.sin

class Quaternion(@JvmField var x: Float, @JvmField var y: Float, @JvmField var z: Float, @JvmField var w: Float) {
    constructor() : this(0f, 0f, 0f, 1f)

    fun inverted() = Quaternion(-x, -y, -z, w)

    override fun toString() = "[x=$x, y=$y, z=$z, w=$w]"

    companion object {
        /** A rotation of [degrees] about [axis]. */
        @JvmStatic
        fun axisAngle(axis: Vector3, degrees: Float): Quaternion {
            val half = Math.toRadians(degrees.toDouble()).toFloat() / 2
            val n = axis.normalized()
            val s = sin(half)
            return Quaternion(n.x * s, n.y * s, n.z * s, cos(half))
        }

        @JvmStatic
        fun multiply(a: Quaternion, b: Quaternion) = Quaternion(
            a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
            a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
            a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
            a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z,
        )

        @JvmStatic
        fun rotateVector(q: Quaternion, v: Vector3): Vector3 {
            val r = multiply(multiply(q, Quaternion(v.x, v.y, v.z, 0f)), q.inverted())
            return Vector3(r.x, r.y, r.z)
        }

        /** The rotation that turns forward to [direction], keeping [up] as near up as it can. */
        @JvmStatic
        fun lookRotation(direction: Vector3, up: Vector3): Quaternion {
            val f = direction.normalized().negated()
            // An up along the direction leaves no plane to turn in: any axis across it serves.
            val across = Vector3.cross(up, f).takeIf { it.length() > 1e-6f } ?: Vector3.cross(Vector3.right(), f)
                .takeIf { it.length() > 1e-6f } ?: Vector3.cross(Vector3.forward(), f)
            val r = across.normalized()
            val u = Vector3.cross(f, r)
            val trace = r.x + u.y + f.z
            return if (trace > 0) {
                val s = 0.5f / kotlin.math.sqrt(trace + 1f)
                Quaternion((u.z - f.y) * s, (f.x - r.z) * s, (r.y - u.x) * s, 0.25f / s)
            } else if (r.x > u.y && r.x > f.z) {
                val s = 2f * kotlin.math.sqrt(1f + r.x - u.y - f.z)
                Quaternion(0.25f * s, (u.x + r.y) / s, (f.x + r.z) / s, (u.z - f.y) / s)
            } else if (u.y > f.z) {
                val s = 2f * kotlin.math.sqrt(1f + u.y - r.x - f.z)
                Quaternion((u.x + r.y) / s, 0.25f * s, (f.y + u.z) / s, (f.x - r.z) / s)
            } else {
                val s = 2f * kotlin.math.sqrt(1f + f.z - r.x - u.y)
                Quaternion((f.x + r.z) / s, (f.y + u.z) / s, 0.25f * s, (r.y - u.x) / s)
            }
        }
    }
}
