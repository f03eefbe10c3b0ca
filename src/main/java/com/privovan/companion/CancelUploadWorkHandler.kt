/*
 * Cancels all WorkManager work tagged TonalVisionUploadMedia, so queued or running work carrying
 * that tag is stopped.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

@Suppress("UNCHECKED_CAST")
class CancelUploadWorkHandler(private val plugin: FormCameraPlugin) {
    suspend fun handle(call: MethodCallScope) {
        plugin.workManager.cancelAllWorkByTag("TonalVisionUploadMedia")
    }
}
