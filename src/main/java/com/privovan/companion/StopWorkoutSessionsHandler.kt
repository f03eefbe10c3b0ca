/*
 * Tears down every session in order: the workout set is discarded first, then the workout session,
 * then the camera screen session. Each reference is cleared to null.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

@Suppress("UNCHECKED_CAST")
class StopWorkoutSessionsHandler(private val plugin: FormCameraPlugin) {
    suspend fun handle(call: MethodCallScope) {
        plugin.workoutSetSession?.stopAndDiscard()
        plugin.workoutSetSession = null

        plugin.workoutSession?.stop(discardTimelapseVideo = true)
        plugin.workoutSession = null

        plugin.cameraScreenSession?.stop()
        plugin.cameraScreenSession = null
    }
}
