/*
 * Adds one remote ICE candidate from a method call's argument map to the plugin's peer connection.
 * It checks the connection first, then validates "candidate", "sdpMid" and "sdpMLineIndex" in that
 * order. It stops at the first missing or mistyped field with a logged error and an error reply.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope
import org.webrtc.IceCandidate

class AddIceCandidateHandler(
    private val plugin: WebRtcClientPlugin,
) {

    suspend operator fun invoke(scope: MethodCallScope, arguments: Map<*, *>) {
        plugin.log.d("Ice candidate received: $arguments")
        val peerConnection = plugin.peerConnection
            ?: throw IllegalArgumentException("Peer connection hasn't been initialized yet")

        val sdp = arguments["candidate"] as? String
        if (sdp == null) {
            plugin.log.e("Failed to resolve sdp from ice candidate: `$arguments`")
            scope.reportError(
                errorCode = "addRemoteIceCandidate",
                errorMessage = "Failed to resolve sdp from ice candidate",
            )
            return
        }

        val sdpMid = arguments["sdpMid"] as? String
        if (sdpMid == null) {
            plugin.log.e("Failed to resolve sdpMid from ice candidate: `$arguments`")
            scope.reportError(
                errorCode = "addRemoteIceCandidate",
                errorMessage = "Failed to resolve sdpMid from ice candidate",
            )
            return
        }

        // The safe cast accepts only an Int. A value that arrives as another numeric type, such as
        // a Long, yields null and is reported as missing.
        val sdpMLineIndex = arguments["sdpMLineIndex"] as? Int
        if (sdpMLineIndex == null) {
            plugin.log.e("Failed to resolve sdpMLineIndex from ice candidate: `$arguments`")
            scope.reportError(
                errorCode = "addRemoteIceCandidate",
                errorMessage = "Failed to resolve sdpMLineIndex from ice candidate",
            )
            return
        }

        // Arguments follow the org.webrtc IceCandidate constructor order: mid, line index, then
        // the candidate string.
        val iceCandidate = IceCandidate(sdpMid, sdpMLineIndex, sdp)
        peerConnection.addIceCandidate(iceCandidate)
    }
}
