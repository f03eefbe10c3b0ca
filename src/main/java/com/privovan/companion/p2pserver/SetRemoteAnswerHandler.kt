/*
 * Applies a remote SDP answer received by method call to the plugin's peer connection. It replies
 * with an empty success or with the failure's message.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope
import org.webrtc.SessionDescription

class SetRemoteAnswerHandler(
    private val plugin: WebRtcClientPlugin,
) {

    suspend operator fun invoke(scope: MethodCallScope, arguments: Map<*, *>) {
        // The connection is checked before the argument, so a call made without a connection
        // throws even when sdp is also missing.
        val peerConnection = plugin.peerConnection
            ?: throw IllegalArgumentException("Peer connection hasn't been initialized yet")
        val sdp = arguments["sdp"] as? String
        if (sdp == null) {
            plugin.log.e("Failed to resolve sdp from answer: `$arguments`")
            scope.reportError("setRemoteAnswer", "Failed to resolve sdp from answer")
            return
        }

        val answer = SessionDescription(SessionDescription.Type.ANSWER, sdp)
        peerConnection.setRemoteAnswer(answer)
            .onSuccess { scope.reportSuccess() }
            .onFailure { scope.reportError("setRemoteAnswer", it.message) }
    }
}
