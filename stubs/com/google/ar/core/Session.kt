/*
 * Stand-in for ARCore's Session. A device's camera and tracking are not here: the session keeps
 * its configuration and whether it runs, and its frames show the planes around the device that a
 * run gives (the setting below); without the setting a test feeds the frames (see ArSceneView).
 * This stand-in supports no depth mode.
 */
package com.google.ar.core

import android.content.Context

class Session(@Suppress("UNUSED_PARAMETER") context: Context) {
    var config: Config? = null
        private set
    var isResumed = false
        private set

    fun configure(config: Config) {
        this.config = config
    }

    fun isDepthModeSupported(mode: Config.DepthMode) = mode == Config.DepthMode.DISABLED

    fun resume() {
        isResumed = true
    }

    fun pause() {
        isResumed = false
    }

    /** The camera's frame now: tracking, with a hit at the center of each plane around the device. */
    fun update(): Frame = Frame(Camera(TrackingState.TRACKING), surroundings.orEmpty().map { HitResult(it, it.centerPose) })

    companion object {
        /**
         * The planes around the device: the setting arcore.planes (a system property, or the
         * environment variable ARCORE_PLANES), entries TYPE:x,y,z:WIDTHxDEPTH separated by ';'
         * (TYPE a Plane.Type name, the center in metres, no rotation), such as
         * VERTICAL:0,1,-2:1x2;HORIZONTAL_UPWARD_FACING:0,-1.4,-1:2x2. Null without the setting:
         * then the camera gives no frames.
         */
        @JvmStatic
        val surroundings: List<Plane>? by lazy {
            (System.getProperty("arcore.planes") ?: System.getenv("ARCORE_PLANES"))?.split(';')?.filter { it.isNotBlank() }?.map { entry ->
                val (type, center, extents) = entry.trim().split(':')
                val (extentX, extentZ) = extents.split('x').map { it.toFloat() }
                val translation = center.split(',').map { it.toFloat() }.toFloatArray()
                Plane(Plane.Type.valueOf(type.uppercase()), Pose(translation, floatArrayOf(0f, 0f, 0f, 1f)), extentX, extentZ)
            }
        }
    }
}
