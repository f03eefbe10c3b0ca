/*
 * Stops the current camera session's local preview, if there is one, and reports nothing through
 * the scope.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

internal class StopCameraPreviewAction(
    private val plugin: FormCameraPlugin
) {
    suspend fun run(scope: MethodCallScope) {
        plugin.cameraScreenSession?.stopLocalCameraPreview()
    }
}
