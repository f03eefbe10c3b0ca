/*
 * Forwards a workout-stop method call to the plugin and ignores the call scope.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

private class WorkoutStopCoroutine(private val plugin: FormCameraPlugin) {
    suspend operator fun invoke(ignored: MethodCallScope) {
        plugin.onWorkoutStop()
    }
}
