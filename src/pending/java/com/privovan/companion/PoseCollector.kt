/*
 * Turns each detected pose into a status JSON string through the plugin's pose detector on the IO
 * dispatcher, then sends it to the event sink from the collecting coroutine's context.
 */
package com.privovan.companion

import com.privovan.posedetection.Pose
import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class PoseCollector(
    private val sink: EventChannel.EventSink,
    private val plugin: FormCameraPlugin,
) : FlowCollector<Pose> {
    override suspend fun emit(value: Pose) {
        val poseStatus = withContext(Dispatchers.IO) {
            plugin.poseDetector.getPoseStatusJson(value)
        }
        sink.success(poseStatus)
    }
}
