/*
 * Takes a photo with the current camera screen session and reports the response to Flutter, or
 * null when no session is open.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

@Suppress("UNCHECKED_CAST")
class TakePhotoHandler(private val plugin: FormCameraPlugin) {
    suspend fun handle(call: MethodCallScope) {
        val response = plugin.cameraScreenSession?.takePhoto()

        call.reportSuccess(response)
    }
}
