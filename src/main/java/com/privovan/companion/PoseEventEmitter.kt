/*
 * Collects detected poses and sends each one to a Flutter event sink as a JSON string, serializing
 * on the IO dispatcher.
 */
package com.privovan.companion

import com.privovan.posedetection.Pose
import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class PoseEventEmitter(private val sink: EventChannel.EventSink, private val plugin: FormCameraPlugin) : FlowCollector<Pose> {

    suspend fun emitPose(pose: Pose) {
        val json = withContext(Dispatchers.IO) {
            // A pose that fails to serialize is still sent, as an empty string, so the sink gets
            // one event per pose.
            try {
                plugin.poseJsonAdapter.toJson(pose)
            } catch (e: Exception) {
                ""
            }
        }
        sink.success(json)
    }

    override suspend fun emit(value: Pose) = emitPose(value)
}
