/*
 * Streams the plugin's peer connection states that pass isDisconnectedState to a Flutter event
 * sink. Each state goes through u_2, and consecutive repeats are dropped before
 * PeerConnectionStateCollector handles it.
 */
package com.privovan.companion.p2pserver

import io.flutter.plugin.common.EventChannel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import org.webrtc.PeerConnection
import flow.u_2

class ConnectionStateStreamHandler(
    private val plugin: WebRtcClientPlugin,
) {

    suspend operator fun invoke(sink: EventChannel.EventSink) {
        plugin.connectionState
            .filter(PeerConnection.PeerConnectionState::isDisconnectedState)
            .let { u_2(it, ConnectionStateFlowAction(2, null), 0) }
            .distinctUntilChanged()
            .collect(PeerConnectionStateCollector(plugin, sink))
    }
}
