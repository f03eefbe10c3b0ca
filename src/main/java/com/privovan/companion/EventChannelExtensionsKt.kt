/*
 * Registers an event channel whose listener runs the given suspending block on the main
 * dispatcher, handing it the sink that sends events to Flutter.
 */
package com.privovan.companion

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

fun FlutterPlugin.FlutterPluginBinding.streamHandler(
    channelName: String,
    block: suspend (event: EventChannel.EventSink) -> Unit,
) {
    EventChannel(binaryMessenger, channelName).setStreamHandler(object : EventChannel.StreamHandler {
        // One supervisor job serves each handler. Every listen launches a child, and cancelling
        // the job's children in onCancel stops all of them together, while the supervisor keeps one failing
        // child from cancelling its siblings.
        private val job = SupervisorJob()
        private val scope = CoroutineScope(job + Dispatchers.Main)

        override fun onCancel(arguments: Any?) {
            job.cancelChildren()
        }

        override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink) {
            scope.launch { block(eventSink) }
        }

    })
}
