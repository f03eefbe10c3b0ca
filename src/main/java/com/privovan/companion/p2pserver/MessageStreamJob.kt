/*
 * Sends each incoming protocol message from the plugin to the event sink until the collecting
 * coroutine is cancelled.
 */
package com.privovan.companion.p2pserver

import io.flutter.plugin.common.EventChannel

suspend fun MessageStreamJob(
	eventSink: EventChannel.EventSink,
	plugin: WebRtcClientPlugin,
) {
	plugin.messages.collect(ProtocolMessageEmitter(eventSink))
}
