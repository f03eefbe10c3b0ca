/*
 * Receives data channel callbacks and passes them to the PeerDataChannel it serves. State
 * changes are copied into the channel's state flow. Incoming messages must be binary and are
 * decoded with serverMessageIO, then offered to pendingBuffers. Text messages, decode failures and
 * messages that do not fit the buffer are logged and dropped.
 */
package com.privovan.companion.p2pserver

import org.webrtc.DataChannel

internal class PeerDataChannelObserver(
    private val connection: WebRtcPeerConnection,
    private val name: String,
    private val channel: PeerDataChannel
) : DataChannel.Observer {

    override fun onStateChange() {
        connection.log.d("data channel `$name` state: ${channel.dataChannel.state()}")
        // The state is read again from the native channel, so the flow holds whatever state the
        // channel has at this moment.
        channel.state.value = channel.dataChannel.state()
    }

    override fun onBufferedAmountChange(amount: Long) = Unit

    override fun onMessage(buffer: DataChannel.Buffer) {
        with(channel.connection) {
            runCatching {
                // Throwing here sends text frames into the same log-and-drop path as messages that
                // fail to decode.
                if (!buffer.binary) throw IllegalArgumentException("Expected binary message but received text")
                serverMessageIO.read(buffer.data)
            }.onFailure { log.i(it, "Failed to read server message") }
                .getOrNull()?.also { message ->
                    if (channel.pendingBuffers.tryEmit(message)) {
                        connection.log.d(
                            "Message received ${message.route}"
                        )
                    } else {
                        connection.log.d(
                            "Message received ${message.route}, but was ignored due to buffer overflow"
                        )
                    }
                }
        }
    }
}
