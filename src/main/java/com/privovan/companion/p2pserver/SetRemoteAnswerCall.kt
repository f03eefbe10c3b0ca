/*
 * Applies an answer SDP from the caller as the remote description of the existing peer connection,
 * reporting success or an error tagged setRemoteAnswer.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope
import org.webrtc.SessionDescription

suspend fun MethodCallScope.SetRemoteAnswerCall(
	request: Map<String, Any>,
	plugin: WebRtcClientPlugin,
) {
	val peerConnection = requireNotNull(plugin.peerConnection) { "Peer connection hasn't been initialized yet" }
	// A missing or non-string sdp entry is logged and reported, and nothing is applied.
	val typedRequest = request["sdp"] as? String
	if (typedRequest == null) {
		plugin.log.e("Failed to resolve sdp from answer: `$request`")
		reportError("setRemoteAnswer", "Failed to resolve sdp from answer")
		return
	}
	
	val sdp = SessionDescription(SessionDescription.Type.ANSWER, typedRequest)
	// The call returns a Result, so a failure is reported rather than thrown.
	val result = peerConnection.setRemoteAnswer(sdp)
	result.onSuccess { reportSuccess() }
	result.exceptionOrNull()?.also { reportError("setRemoteAnswer", it.message) }
}
