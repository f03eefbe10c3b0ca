/*
 * Closes the native peer connection through closeSafe. It then sets the state to DISCONNECTED for
 * a WebRtcConnectionCancellationException cause and to FAILED for any other cause.
 */
package com.privovan.companion.p2pserver

import org.webrtc.PeerConnection.PeerConnectionState

class CloseOnFailure(
    private val connection: WebRtcPeerConnection,
) {
    suspend fun run(cause: Throwable) {
        with(connection) { peerConnection.closeSafe() }
        connection._state.value =
            if (cause is WebRtcConnectionCancellationException) PeerConnectionState.DISCONNECTED else PeerConnectionState.FAILED
    }
}
