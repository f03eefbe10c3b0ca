/*
 * Passes a workout-start call's workout ID and auto-start flag straight to the plugin.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

private class WorkoutStartCoroutine(private val plugin: FormCameraPlugin) {
    suspend operator fun invoke(scope: MethodCallScope, workoutId: String, autoStart: Boolean) {
        plugin.onWorkoutStart(workoutId, autoStart)
    }
}
