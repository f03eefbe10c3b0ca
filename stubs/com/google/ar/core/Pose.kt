/*
 * Stand-in for ARCore's Pose (ARCore is a device service not served here): a translation and a
 * rotation quaternion, as a run or a test feeds them.
 */
package com.google.ar.core

class Pose(private val translation: FloatArray, private val rotation: FloatArray) {
    fun tx() = translation[0]
    fun ty() = translation[1]
    fun tz() = translation[2]
    fun qx() = rotation[0]
    fun qy() = rotation[1]
    fun qz() = rotation[2]
    fun qw() = rotation[3]

    override fun toString() =
        "t:[x:%.3f, y:%.3f, z:%.3f], q:[x:%.2f, y:%.2f, z:%.2f, w:%.2f]"
            .format(tx(), ty(), tz(), qx(), qy(), qz(), qw())

    companion object {
        @JvmField
        val IDENTITY = Pose(floatArrayOf(0f, 0f, 0f), floatArrayOf(0f, 0f, 0f, 1f))
    }
}
