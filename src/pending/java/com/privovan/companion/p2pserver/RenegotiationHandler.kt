/*
 * Starts a renegotiation on a WebRTC connection. Only when signalling is STABLE does it create and
 * apply a new local offer, which it then emits on the connection's renegotiation flow.
 */
package com.privovan.companion.p2pserver

import kotlinx.coroutines.CoroutineScope
import org.webrtc.PeerConnection

class RenegotiationHandler(
    private val connection: WebRtcPeerConnection,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val state = connection.peerConnection.signalingState()
            val expected = PeerConnection.SignalingState.STABLE
            if (state != expected) {
                throw IllegalArgumentException(
                    "Wrong signalling state, " +
                        "expected: $expected, but was: $state"
                )
            }

            connection._renegotiations
                .emit(connection.createAndSetOffer())
        } catch (error: Throwable) {
            connection.log.e(
                throwable = error,
                message = "Failed to trigger renegotiation",
            )
        }
    }
}
