/*
 * Sends each renegotiation session description from the plugin to the event sink until the
 * collecting coroutine is cancelled.
 */
package com.privovan.companion.p2pserver

import io.flutter.plugin.common.EventChannel

suspend fun RenegotiationStreamJob(
	eventSink: EventChannel.EventSink,
	plugin: WebRtcClientPlugin,
) {
	plugin.renegotiations.collect(SessionDescriptionEmitter(eventSink))
}
