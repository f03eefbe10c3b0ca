/*
 * Suspend callable forwarding a workout start's type and auto-start flag to the form camera
 * plugin.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

class OnWorkoutStartSuspend(private val plugin: FormCameraPlugin) {

    suspend operator fun invoke(scope: MethodCallScope, workoutType: String, autoStart: Boolean) {
        plugin.onWorkoutStart(workoutType, autoStart)
    }
}
