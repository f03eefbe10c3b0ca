/*
 * Stops the local camera preview on the plugin's current camera screen session, and does nothing
 * when no session is open.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

@Suppress("UNCHECKED_CAST")
class StopLocalCameraPreviewHandler(private val plugin: FormCameraPlugin) {
    suspend fun handle(call: MethodCallScope) {
        plugin.cameraScreenSession?.stopLocalCameraPreview()
    }
}
