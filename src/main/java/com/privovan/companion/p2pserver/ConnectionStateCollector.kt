/*
 * Copies every value from the connection's state flow into the plugin's connectionState. When
 * collection is cancelled, it records DISCONNECTED for a WebRtcConnectionCancellationException and
 * FAILED for any other CancellationException.
 */
package com.privovan.companion.p2pserver

import java.util.concurrent.CancellationException
import org.webrtc.PeerConnection.PeerConnectionState

class ConnectionStateCollector(
    private val connection: WebRtcPeerConnection,
    private val plugin: WebRtcClientPlugin,
) {
    suspend fun run() {
        try {
            connection.state.collect(ConnectionStateUpdater(plugin))
        } catch (cancellation: WebRtcConnectionCancellationException) {
            plugin.connectionState.value = PeerConnectionState.DISCONNECTED
        } catch (cancellation: CancellationException) {
            plugin.connectionState.value = PeerConnectionState.FAILED
        }
    }
}
