/*
 * Owns the connection's single data channel. An observer mirrors its state into a StateFlow and
 * pushes received messages into a shared flow. Outgoing buffers queue in a channel that
 * DataChannelDrain empties once the channel opens. Both background coroutines live in the
 * connection's scope, and cancelling that scope closes the data channel.
 */
package com.privovan.companion.p2pserver

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.webrtc.DataChannel

internal class PeerDataChannel(val connection: WebRtcPeerConnection) {
    val state = MutableStateFlow(DataChannel.State.CONNECTING)
    val stateFlow = state.asStateFlow()
    /**
     * BUFFERED capacity (64 by default) makes senders suspend once 64 buffers are waiting for the
     * drain.
     */
    val bufferChannel = Channel<DataChannel.Buffer>(Channel.BUFFERED)
    val pendingBuffers = MutableSharedFlow<P2PServerProtocolMessage>(extraBufferCapacity = 64)
    val bufferFlow = pendingBuffers.asSharedFlow()

    val dataChannel: DataChannel = connection.peerConnection.createDataChannel(
        "data",
        DataChannel.Init().apply {
            id = 0
            // With negotiated set and fixed id 0, no in-band announcement is sent, so the remote
            // side must create the same channel with id 0.
            negotiated = true
        },
    )

    init {
        // The observer decodes each received buffer into pendingBuffers; tryEmit never blocks the
        // WebRTC callback thread, and a message is dropped when no one collects or all 64 slots
        // are full.
        dataChannel.registerObserver(PeerDataChannelObserver(connection, "data", this))
        connection.coroutineScope.launch { DataChannelDrain(owner = this@PeerDataChannel).run() }
        connection.coroutineScope.launch {
            try {
                // Holds this coroutine open until the scope is cancelled, so the finally block
                // ties the data channel's lifetime to the connection's scope.
                awaitCancellation()
            } finally {
                dataChannel.close()
            }
        }
    }
}
