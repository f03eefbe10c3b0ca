/*
 * Turns a suspend block that takes a sink into a coroutine body; the scope passed to invoke is
 * ignored, and only the stored sink reaches the block.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that hands [sink] to [block].
 */
internal class EventSinkCollector(
    private val block: suspend (EventChannel.EventSink) -> Unit,
    private val sink: EventChannel.EventSink,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(sink)
    }
}
