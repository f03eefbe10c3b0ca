/*
 * Collects the plugin's camera preview info into a CameraPreviewCollector for the given sink,
 * suspending until that collection ends.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel

internal class CameraPreviewStreamLambda(
    private val plugin: FormCameraPlugin,
) : suspend (EventChannel.EventSink) -> Unit {
    override suspend fun invoke(sink: EventChannel.EventSink) {
        plugin.cameraPreviewInfo.collect(CameraPreviewCollector(sink, plugin))
    }
}
