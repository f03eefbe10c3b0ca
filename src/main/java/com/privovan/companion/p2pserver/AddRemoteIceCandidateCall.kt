/*
 * Adds a remote ICE candidate, sent by the caller as a map, to the existing peer connection. The
 * candidate, sdpMid and sdpMLineIndex fields are checked in that order, and the first one that is
 * missing is logged, reported and ends the call.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope
import org.webrtc.IceCandidate

suspend fun MethodCallScope.AddRemoteIceCandidateCall(
	request: Map<String, Any>,
	plugin: WebRtcClientPlugin,
) {
	plugin.log.d("Ice candidate received: $request")
	val peerConnection = requireNotNull(plugin.peerConnection) { "Peer connection hasn't been initialized yet" }
	val candidate = request["candidate"] as? String
	if (candidate == null) {
		plugin.log.e("Failed to resolve sdp from ice candidate: `$request`")
		reportError("addRemoteIceCandidate", "Failed to resolve sdp from ice candidate")
		return
	}

	val sdpMid = request["sdpMid"] as? String
	if (sdpMid == null) {
		plugin.log.e("Failed to resolve sdpMid from ice candidate: `$request`")
		reportError("addRemoteIceCandidate", "Failed to resolve sdpMid from ice candidate")
		return
	}

	// This must arrive as an Int: a Long or Double value fails the cast and is reported as
	// missing.
	val sdpMLineIndex = request["sdpMLineIndex"] as? Int
	if (sdpMLineIndex == null) {
		plugin.log.e("Failed to resolve sdpMLineIndex from ice candidate: `$request`")
		reportError("addRemoteIceCandidate", "Failed to resolve sdpMLineIndex from ice candidate")
		return
	}

	// IceCandidate takes sdpMid, then the line index, then the candidate string.
	peerConnection.addIceCandidate(IceCandidate(sdpMid, sdpMLineIndex, candidate))
}
