/*
 * Suspends, sending each detected pose to the sink, until the flow completes or is cancelled.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel

suspend fun forwardPoses(plugin: FormCameraPlugin, sink: EventChannel.EventSink) {
    plugin.poseDetector.poses.collect(PoseEventEmitter(sink, plugin))
}
