/* Stand-in for Sceneform's Vector3 (Sceneform is a renderer not served here). */
package com.google.ar.sceneform.math

import kotlin.math.sqrt

class Vector3(@JvmField var x: Float, @JvmField var y: Float, @JvmField var z: Float) {
    constructor() : this(0f, 0f, 0f)

    fun set(x: Float, y: Float, z: Float) {
        this.x = x
        this.y = y
        this.z = z
    }

    fun length() = sqrt(x * x + y * y + z * z)

    fun scaled(factor: Float) = Vector3(x * factor, y * factor, z * factor)

    fun normalized(): Vector3 = length().let { if (it == 0f) Vector3() else scaled(1f / it) }

    fun negated() = Vector3(-x, -y, -z)

    override fun toString() = "[x=$x, y=$y, z=$z]"

    companion object {
        @JvmStatic fun add(a: Vector3, b: Vector3) = Vector3(a.x + b.x, a.y + b.y, a.z + b.z)
        @JvmStatic fun dot(a: Vector3, b: Vector3) = a.x * b.x + a.y * b.y + a.z * b.z
        @JvmStatic fun cross(a: Vector3, b: Vector3) =
            Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x)
        @JvmStatic fun up() = Vector3(0f, 1f, 0f)
        @JvmStatic fun down() = Vector3(0f, -1f, 0f)
        @JvmStatic fun right() = Vector3(1f, 0f, 0f)
        @JvmStatic fun forward() = Vector3(0f, 0f, -1f)
    }
}
