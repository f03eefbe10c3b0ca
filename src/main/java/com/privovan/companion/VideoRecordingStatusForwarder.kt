/*
 * Suspends, relaying each video recording status value to the Flutter sink until collection ends.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel

suspend fun forwardVideoRecordingStatus(plugin: FormCameraPlugin, sink: EventChannel.EventSink) {
    plugin.videoRecordingStatus.collect(RecordingStatusEmitter(sink))
}
