/*
 * Forwards the plugin's video recording status flow into a Flutter event sink, wrapping the sink
 * in a VideoStatusEmitter.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel

@Suppress("UNCHECKED_CAST")
class VideoRecordingStatusCollector(private val plugin: FormCameraPlugin) {
    suspend fun collect(sink: EventChannel.EventSink): Nothing =
        plugin.videoRecordingStatus.collect(VideoStatusEmitter(sink))
}
