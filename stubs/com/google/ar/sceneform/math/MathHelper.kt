/* Stand-in for Sceneform's MathHelper. */
package com.google.ar.sceneform.math

import kotlin.math.abs
import kotlin.math.max

object MathHelper {
    private const val EPSILON = 1.0e-6f

    @JvmStatic
    fun almostEqualRelativeAndAbs(a: Float, b: Float): Boolean {
        val diff = abs(a - b)
        return diff <= EPSILON || diff <= max(abs(a), abs(b)) * EPSILON
    }
}
