/*
 * Pairs each debug state with the latest value from scope through DebugStateCombiner, drops null
 * results and hands the rest to DebugStateEmitter for the event channel.
 */
package com.privovan.timelineplayer.video

import com.privovan.timelineplayer.TonalEventChannel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import tc.g0_2

class DebugStateForwarder(
    private val debugStateCollector: PlaybackDebugStateCollector,
    private val scope: g0_2<*>,
    private val eventChannel: TonalEventChannel,
) {
    suspend fun run() {
        // combine emits nothing until both sources have produced a value; after that, a new value
        // from either side runs the combiner again.
        debugStateCollector.debugStateFlow
            .combine(scope, DebugStateCombiner())
            .filter { it != null }
            .collect(DebugStateEmitter(eventChannel))
    }
}
