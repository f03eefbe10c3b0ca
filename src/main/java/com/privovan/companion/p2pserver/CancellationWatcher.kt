/*
 * Registers a handler through invokeOnCancellation that closes the peer connection and sets the
 * connection state. The state becomes DISCONNECTED when the cause is a
 * WebRtcConnectionCancellationException and FAILED for any other cause.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.invokeOnCancellation
import kotlinx.coroutines.CoroutineScope
import org.webrtc.PeerConnection

internal class CancellationWatcher(private val connection: WebRtcPeerConnection) {
  suspend fun CoroutineScope.watch() {
    invokeOnCancellation { cause ->
      val peerConnection = connection.peerConnection
      with(connection) { peerConnection.closeSafe() }
      connection._state.value = when (cause) {
        is WebRtcConnectionCancellationException -> PeerConnection.PeerConnectionState.DISCONNECTED
        else -> PeerConnection.PeerConnectionState.FAILED
      }
    }
  }
}
