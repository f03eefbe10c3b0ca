/*
 * Wraps a named event channel whose listener is fed through a BufferingEventSink, so events sent
 * before anyone listens are replayed on listen; cancel swaps in a fresh buffer.
 */
package app.tonal.player

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

internal class EventStreamRegistrar(
    name: String,
    binaryMessenger: BinaryMessenger
) {
    private val channel = EventChannel(binaryMessenger, name)
    private var eventSink = BufferingEventSink()

    init {
        channel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                eventSink.flushTo(events)
            }

            override fun onCancel(arguments: Any?) {
                // A fresh sink buffers events sent after cancel until the next listener attaches.
                eventSink.flushTo(null)
                eventSink = BufferingEventSink()
            }
        })
    }

    fun dispose() {
        channel.setStreamHandler(null)
    }

    /**
     * A sink fetched before a cancel keeps pointing at the replaced buffer and its old listener.
     */
    val sink: EventChannel.EventSink
        get() = eventSink
}
