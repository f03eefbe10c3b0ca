/*
 * Forwards the plugin's shared connection state to an event sink, dropping DISCONNECTED and
 * consecutive repeats.
 */
package com.privovan.companion.p2pserver

import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import org.webrtc.PeerConnection

suspend fun ConnectionStateStreamJob(
	eventSink: EventChannel.EventSink,
	plugin: WebRtcClientPlugin,
) {
	// Filtering runs before distinctUntilChanged, so CONNECTED, DISCONNECTED, CONNECTED emits
	// CONNECTED only once.
	plugin.connectionState
		.filter { it != PeerConnection.PeerConnectionState.DISCONNECTED }
		.onEach { }
		.distinctUntilChanged()
		.collect(ConnectionStateEmitter(plugin, eventSink))
}
