/*
 * Sends each TrackedWallsState's serialized form to the Flutter event sink, then emits Unit so
 * launchIn keeps collecting until its job is cancelled.
 */
package com.privovan.ar.scene

import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrackedWallsFlow(
    private val source: Flow<TrackedWallsState>,
    private val events: EventChannel.EventSink,
): Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) = source.collect { value ->
        events.success(
            value.serialized
        )

        collector.emit(Unit)
    }
}
