/*
 * Collects the plugin's time-lapse save requests into a TimeLapseRequestCollector bound to the
 * sink, suspending until that collection finishes.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.flow.FlowCollector

@Suppress("ClassNaming")
internal class TimeLapseStreamLambda(
    private val plugin: FormCameraPlugin,
) : suspend (EventChannel.EventSink) -> Unit {
    override suspend fun invoke(sink: EventChannel.EventSink) {
        plugin.saveWorkoutTimeLapseRequest
            .collect(TimeLapseRequestEmitter(sink, plugin) as FlowCollector<SaveWorkoutTimeLapseRequest>)
    }
}
