/*
 * Starts the current session's local camera preview on the scope's texture registry and reports
 * the texture info.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

internal class StartCameraPreviewAction(
    private val plugin: FormCameraPlugin
) {
    suspend fun run(scope: MethodCallScope) {
        // This is cleared first, and with no session, success is reported with null.
        plugin.cameraPreviewInfo.value = null
        val textureInfo = plugin.cameraScreenSession?.let { session ->
            val textureRegistry = scope.textureRegistry
            session.startLocalCameraPreview(textureRegistry, CameraEventHandler(plugin, 0))
        }
        scope.reportSuccess(textureInfo)
    }
}
