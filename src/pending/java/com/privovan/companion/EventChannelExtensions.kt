/*
 * Binds a Flutter event channel on the host's messenger to a stream handler that launches the
 * caller's block on the main dispatcher each time Dart listens, and cancels those coroutines when
 * Dart cancels.
 */
package com.privovan.companion

import bridge.MessengerHost
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Attach a stream handler to the event channel, providing you with tools for launching coroutines.
 */
inline fun MessengerHost.streamHandler(
  channelName: String,
  crossinline block: CoroutineScope.(eventSink: EventSink) -> Unit,
) {
  val eventChannel = EventChannel(messenger, channelName)
  eventChannel.setStreamHandler(
    object : EventChannel.StreamHandler {
      // Because the job is a SupervisorJob, one failing block does not cancel blocks launched by
      // other listens.
      private val job = SupervisorJob()
      private val scope = CoroutineScope(job + Dispatchers.Main)

      override fun onListen(arguments: Any?, eventSink: EventSink) {
        scope.launch { block(eventSink) }
      }

      override fun onCancel(arguments: Any?) {
        job.cancelChildren()
      }
    },
  )
}
