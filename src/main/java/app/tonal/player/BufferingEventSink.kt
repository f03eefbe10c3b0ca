/*
 * Acts as an event sink that forwards to a real sink once one is attached and queues events before
 * that. flushTo replays the queue in arrival order, including end and error events, then makes
 * that sink the live target; after endOfStream nothing more is queued.
 */
package app.tonal.player

import io.flutter.plugin.common.EventChannel

internal class BufferingEventSink: EventChannel.EventSink {
    private val buffer = mutableListOf<Any>()
    private var delegate: EventChannel.EventSink? = null
    private var closed: Boolean = false

    // Events are forwarded to the attached sink, or buffered until one is attached.
    override fun error(code: String?, message: String?, details: Any?) {
        // Sink methods return Unit, not null, so the elvis branch runs only while no delegate is
        // attached.
        delegate?.error(code, message, details) ?: enqueue(ErrorEvent(code, message, details))
    }

    override fun success(event: Any) {
        delegate?.success(event) ?: enqueue(event)
    }

    override fun endOfStream() {
        delegate?.endOfStream() ?: enqueue(EndOfStream)
        closed = true
    }

    private fun enqueue(o: Any) {
        if (closed) return
        buffer.add(o)
    }

    fun flushTo(sink: EventChannel.EventSink?) {
        if (sink == null) return

        delegate = sink

        for (o in buffer) {
            when (o) {
                is EndOfStream -> sink.endOfStream()
                is ErrorEvent -> sink.error(o.code, o.message, o.details)
                else -> sink.success(o)
            }
        }

        buffer.clear()
    }

    private data class ErrorEvent(
        val code: String?,
        val message: String?,
        val details: Any?,
    )

    private object EndOfStream
}
