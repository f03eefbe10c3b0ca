/*
 * Starts a local camera preview on the plugin's current camera screen session and reports the
 * returned session id to Flutter, or null when no session is open.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

@Suppress("UNCHECKED_CAST")
class StartLocalCameraPreviewHandler(private val plugin: FormCameraPlugin) {
    suspend fun handle(call: MethodCallScope) {
        plugin.cameraPreviewInfo.resetReplayCache()
        val sessionId = plugin.cameraScreenSession?.startLocalCameraPreview(
            call.textureRegistry,
            { info -> if (info != null) plugin.cameraPreviewInfo.tryEmit(info) }
        )

        call.reportSuccess(sessionId)
    }
}
