/*
 * Handles the platform method call that takes an SDP from the arguments map and hands it to the
 * peer connection as a remote offer. The resulting answer SDP, or the failure message, is reported
 * back through the call scope.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope
import org.webrtc.SessionDescription

internal class SetRemoteAnswerAction(private val plugin: WebRtcClientPlugin) {
    suspend operator fun invoke(scope: MethodCallScope, arguments: Map<*, *>) {
        val offerSdp = arguments["sdp"] as? String
        // A missing or non-string "sdp" entry is reported as an error without touching the
        // connection.
        if (offerSdp == null) {
            plugin.log.e("Failed to resolve sdp from offer: `$arguments`")
            scope.reportError("createAnswer", "Failed to resolve sdp from offer")
            return
        }

        // A missing connection throws instead of reporting an error through the scope.
        val peerConnection = plugin.peerConnection
            ?: throw IllegalArgumentException("Peer connection hasn't been initialized yet")

        peerConnection
            .acceptRemoteOffer(SessionDescription(SessionDescription.Type.OFFER, offerSdp))
            .onSuccess { sdp -> scope.reportSuccess(sdp.description) }
            .onFailure { throwable -> scope.reportError("createAnswer", throwable.message) }
    }
}
