/*
 * Captures a photo from the current camera session and reports its bytes, or null when no session
 * exists.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

internal class TakePhotoAction(
    private val plugin: FormCameraPlugin
) {
    suspend fun run(scope: MethodCallScope) {
        val bytes = plugin.cameraScreenSession?.takePhoto()
        scope.reportSuccess(bytes)
    }
}
