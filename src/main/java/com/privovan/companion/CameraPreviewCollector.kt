/*
 * Converts each camera preview value to a status JSON string on the IO dispatcher through the
 * plugin's camera manager, then posts it to the event sink from the collecting coroutine's own
 * context.
 */
package com.privovan.companion

import com.privovan.camera.CameraPreviewInfo
import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class CameraPreviewCollector(
    private val sink: EventChannel.EventSink,
    private val plugin: FormCameraPlugin,
) : FlowCollector<CameraPreviewInfo> {
    override suspend fun emit(value: CameraPreviewInfo) {
        val statusJson = withContext(Dispatchers.IO) {
            plugin.cameraPreviewInfoAdapter.toJson(value)
        }
        sink.success(statusJson)
    }
}
