/*
 * Forwards the pose detector's poses flow to the given sink through a PoseEventEmitter, suspending
 * for as long as that collection lasts.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel

internal class PoseStreamLambda(
    private val plugin: FormCameraPlugin,
) : suspend (EventChannel.EventSink) -> Unit {
    override suspend fun invoke(sink: EventChannel.EventSink) {
        plugin.poseDetector.poses
            .collect(
                PoseEventEmitter(sink, plugin)
            )
    }
}
