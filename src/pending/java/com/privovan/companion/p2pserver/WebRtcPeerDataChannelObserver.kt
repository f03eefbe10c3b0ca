/*
 * Listens to a WebRTC data channel and turns incoming binary buffers into parsed server messages
 * on the owning channel's message flow. It also mirrors channel state changes into that channel's
 * state.
 */
package com.privovan.companion.p2pserver

import org.webrtc.DataChannel

internal class WebRtcPeerDataChannelObserver(
    private val connection: WebRtcPeerConnection,
    private val name: String,
    private val channel: WebRtcPeerDataChannel,
) : DataChannel.Observer {

    override fun onMessage(buffer: DataChannel.Buffer) {
        val peerConnection = channel.connection

        // Text buffers and read failures are logged at info level and dropped.
        runCatching {
            require(buffer.binary) { "Expected binary message but received text" }
            peerConnection.serverMessageIO.read(buffer.data)
        }.onFailure {
            peerConnection.log.i(it, "Failed to read server message")
        }.getOrNull()?.let { message ->
            val eventTrying = channel.events.tryEmit(message)
            if (eventTrying) {
                connection.log.d("Message received ${message.route}")
            } else {
                connection.log.d("Message received ${message.route}, but was ignored due to buffer overflow")
            }
        }
    }

    override fun onStateChange() {
        connection.log.d("data channel `$name` state: ${channel.dataChannel.state()}")
        channel.state.value = channel.dataChannel.state()
    }

    override fun onBufferedAmountChange(amount: Long) {}
}
