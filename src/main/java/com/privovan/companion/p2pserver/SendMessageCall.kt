/*
 * Builds a protocol message from the route, headers and body arguments, sends it over the peer
 * connection and reports what the send returns.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope

suspend fun MethodCallScope.SendMessageCall(
	plugin: WebRtcClientPlugin,
) {
	val peerConnection = requireNotNull(plugin.peerConnection) { "Peer connection hasn't been initialized yet" }
	// route is required and headers default to an empty map.
	val message = P2PServerProtocolMessage(
		route = requireNotNull(argument<String>("route")),
		headers = argument<Map<String, String>>("headers") ?: emptyMap(),
		body = argument<ByteArray>("body"),
	)
	
	reportSuccess(peerConnection.send(message))
}
