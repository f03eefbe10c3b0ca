/*
 * Copies a peer connection's state stream into the plugin's shared connection state, and records a
 * final state when the collection is cancelled.
 */
package com.privovan.companion.p2pserver

import java.util.concurrent.CancellationException
import org.webrtc.PeerConnection

suspend fun ConnectionStateJob(
	connection: WebRtcPeerConnection,
	plugin: WebRtcClientPlugin,
) {
	try {
		connection.state.collect { plugin.connectionState.value = it }
	}
	catch (_: WebRtcConnectionCancellationException) {
		// DISCONNECTED is filtered out by the connection-state stream job, while any other
		// cancellation records FAILED.
		plugin.connectionState.value = PeerConnection.PeerConnectionState.DISCONNECTED
	}
	catch (_: CancellationException) {
		plugin.connectionState.value = PeerConnection.PeerConnectionState.FAILED
	}
}
