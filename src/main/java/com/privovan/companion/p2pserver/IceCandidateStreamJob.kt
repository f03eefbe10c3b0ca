/*
 * Sends each ICE candidate the plugin produces to the event sink until the collecting coroutine is
 * cancelled.
 */
package com.privovan.companion.p2pserver

import io.flutter.plugin.common.EventChannel

suspend fun IceCandidateStreamJob(
	eventSink: EventChannel.EventSink,
	plugin: WebRtcClientPlugin,
) {
	plugin.iceCandidates.collect(IceCandidateEmitter(eventSink))
}
