/*
 * Wraps a Flutter event channel so that events sent before Dart starts listening are not lost.
 * Producers write to eventSink, which is the shared QueueingEventSink. When a listener attaches,
 * the stream handler installs it as the delegate and replays everything buffered, turning
 * end-of-stream markers and error records back into the matching sink calls.
 */
package com.privovan.timelineplayer

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

internal class TonalEventChannel(name: String, binaryMessenger: BinaryMessenger) {
    private val eventChannel = EventChannel(binaryMessenger, name)
    private var queueingEventsSink = QueueingEventSink()

    init {
        eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                val eventsSink = queueingEventsSink
                val queuedEvents = eventsSink.queuedEvents
                // A null sink returns early, which leaves the delegate unset and the queue intact.
                eventsSink.delegate = events ?: return
                for (event in queuedEvents) {
                    when (event) {
                        is EndOfStreamMarker -> {
                            events.endOfStream()
                        }

                        is ErrorEvent -> {
                            events.error(event.code, event.message, event.details)
                        }

                        else -> {
                            events.success(event)
                        }
                    }
                }
                // The queue is cleared after replay. Because the delegate is now set, enqueue
                // stops buffering, so no event is replayed twice.
                queuedEvents.clear()
            }

            override fun onCancel(arguments: Any?) {
                // The current delegate and queued events are left untouched on cancel.
                val eventsSink = queueingEventsSink
                val queuedEvents = eventsSink.queuedEvents
            }
        })
    }

    fun dispose() {
        eventChannel.setStreamHandler(null)
    }

    val eventSink: EventChannel.EventSink
        get() = queueingEventsSink
}
