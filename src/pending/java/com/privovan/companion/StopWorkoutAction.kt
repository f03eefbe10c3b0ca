/*
 * Tears down a workout in order: it discards the current set, stops and saves the workout, then
 * stops the camera session, leaving all three fields null.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

internal class StopWorkoutAction(
    private val plugin: FormCameraPlugin,
) {
    suspend fun run(scope: MethodCallScope) {
        plugin.workoutSetSession?.stopAndDiscard()
        plugin.workoutSetSession = null
        plugin.workoutSession?.stop(saveData = true)
        plugin.workoutSession = null
        plugin.cameraScreenSession?.stop()
        plugin.cameraScreenSession = null
    }
}
