/*
 * Inline helper that runs the supplied suspend callback with the given event sink and returns its
 * result.
 */
package com.privovan.companion

import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun CoroutineScope.eventSink(
    crossinline onListen: suspend (EventChannel.EventSink) -> Unit,
    event: EventChannel.EventSink
) = onListen(event)
