/*
 * Forwards each ModelState to the Flutter event sink as a Boolean that is true only for Pinned,
 * then emits Unit so launchIn can drive collection.
 */
package com.privovan.ar.scene

import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ModelPinnedFlow(
    private val source: Flow<ModelState>,
    private val events: EventChannel.EventSink
): Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) = source.collect { value ->
        events.success(
            value == ModelState.Pinned
        )

        collector.emit(Unit)
    }
}
