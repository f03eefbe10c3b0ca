/*
 * A method-call handler that ignores its call scope and tells the form camera plugin that the
 * workout stopped.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

internal class FormCameraWorkoutStopCoroutine(
    private val plugin: FormCameraPlugin
) : suspend (MethodCallScope) -> Unit {
    override suspend fun invoke(scope: MethodCallScope) {
        plugin.onWorkoutStop()
    }
}
