/*
 * Reads the endSetInfoJson argument from the method call, parses it with the plugin's
 * WorkoutEndSetInfo adapter (no argument gives null), and passes it to the plugin's onSetEnd
 * with the session id, final flag and source.
 */
package com.privovan.companion

import com.privovan.camera.WorkoutEndSetInfo
import com.privovan.companion.flutter.MethodCallScope
import kotlinx.coroutines.runInterruptible

class SetEndJob(
    private val methodCallScope: MethodCallScope,
    private val plugin: FormCameraPlugin,
    private val sessionId: String,
    private val isFinal: Boolean,
    private val source: String,
) {
    suspend fun execute() {
        val endSetInfoJson = methodCallScope.argument<String>("endSetInfoJson")
        // runInterruptible lets cancelling the calling coroutine interrupt the blocking parse.
        val endSetInfo = runInterruptible { endSetInfoJson?.let { plugin.workoutEndSetInfoJsonAdapter.fromJson(it) } }
        plugin.onSetEnd(sessionId, endSetInfo, isFinal, source)
    }
}
