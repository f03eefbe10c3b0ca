/*
 * Handles a createOffer request: builds and applies a local offer, then reports its description
 * text or the failure message.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope

suspend fun MethodCallScope.CreateOfferCall(
	plugin: WebRtcClientPlugin,
) {
	// With no peer connection this throws before runCatching, so nothing is reported.
	val peerConnection = requireNotNull(plugin.peerConnection) { "Peer connection hasn't been initialized yet" }
	val result = runCatching { peerConnection.createAndSetOffer() }
	result.onSuccess { reportSuccess(it.description) }
	result.exceptionOrNull()?.also { reportError("createOffer", it.message) }
}
