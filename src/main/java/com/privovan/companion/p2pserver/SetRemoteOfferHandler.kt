/*
 * Applies a remote SDP offer received by method call. It reads the "sdp" string, wraps it as an
 * OFFER description, passes it to the plugin's peer connection and replies with the description
 * that comes back.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.flutter.MethodCallScope
import org.webrtc.SessionDescription

class SetRemoteOfferHandler(
    private val plugin: WebRtcClientPlugin,
) {

    suspend operator fun invoke(scope: MethodCallScope, arguments: Map<*, *>) {
        val sdp = arguments["sdp"] as? String
        if (sdp == null) {
            plugin.log.e("Failed to resolve sdp from offer: `$arguments`")
            scope.reportError("createAnswer", "Failed to resolve sdp from offer")
            return
        }

        // A missing peer connection throws rather than replying through the scope.
        val peerConnection = plugin.peerConnection
            ?: throw IllegalArgumentException("Peer connection hasn't been initialized yet")
        val offer = SessionDescription(SessionDescription.Type.OFFER, sdp)
        peerConnection.acceptRemoteOffer(offer)
            .onSuccess { scope.reportSuccess(it.description) }
            .onFailure { scope.reportError("createAnswer", it.message) }
    }
}
