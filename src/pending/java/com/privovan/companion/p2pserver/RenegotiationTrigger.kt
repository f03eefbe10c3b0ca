/*
 * Starts a renegotiation only when the signaling state is STABLE: it creates and sets a new offer
 * and emits it to _renegotiations. Any failure, including the IllegalArgumentException from
 * require, is logged and swallowed.
 */
package com.privovan.companion.p2pserver

import kotlinx.coroutines.CoroutineScope
import org.webrtc.PeerConnection

internal class RenegotiationTrigger(private val connection: WebRtcPeerConnection) {
  suspend fun CoroutineScope.trigger() {
    try {
      val signalingState = connection.peerConnection.signalingState()
      require(signalingState == PeerConnection.SignalingState.STABLE) {
        "Wrong signalling state, expected: ${PeerConnection.SignalingState.STABLE}, but was: $signalingState"
      }

      val state = connection._renegotiations
      val offer = connection.createAndSetOffer()
      state.emit(offer)
    } catch (t: Throwable) {
      connection.log.e(t, "Failed to trigger renegotiation")
    }
  }
}
