/*
 * Event sink that forwards events to an attached delegate, or buffers them in order for later
 * replay while no delegate is attached.
 */
package com.privovan.timelineplayer

import io.flutter.plugin.common.EventChannel

internal class QueueingEventSink : EventChannel.EventSink {
  var delegate: EventChannel.EventSink? = null
  val queuedEvents = arrayListOf<Any?>()
  var closed = false

  override fun endOfStream() {
    delegate?.endOfStream()
    // The marker is enqueued before closed is set, so a detached sink still records the end of
    // stream for replay.
    enqueue(EndOfStreamMarker.INSTANCE)
    closed = true
  }

  override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
    delegate?.error(errorCode, errorMessage, errorDetails)
    enqueue(ErrorEvent(errorCode, errorMessage, errorDetails))
  }

  override fun success(event: Any) {
    delegate?.success(event)
    enqueue(event)
  }

  fun enqueue(event: Any?) {
    // Events are only queued while no listener is attached and the stream is still open.
    if (delegate != null) {
      return
    }

    if (closed) {
      return
    }

    queuedEvents.add(event)
  }
}
