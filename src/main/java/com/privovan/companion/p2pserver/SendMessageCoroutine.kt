/*
 * Serializes one protocol message, tagged with the current time sync offset, and queues it for
 * DataChannelDrain only while the data channel is open. The Boolean result tells whether it was
 * queued.
 */
package com.privovan.companion.p2pserver

import org.webrtc.DataChannel

internal class SendMessageCoroutine(
    private val owner: PeerDataChannel,
    private val message: P2PServerProtocolMessage,
    private val connection: WebRtcPeerConnection,
) {
    suspend fun run(): Boolean {
        val messageBuffer = runCatching {
            val localTimeSyncOffset = owner.connection.timeSyncOffset.get()
            // Long.MAX_VALUE means no offset; any other value, e.g. -42, is sent as the header
            // text "-42".
            val actualMessage = if (localTimeSyncOffset != Long.MAX_VALUE) {
                message.addHeader("timeSyncOffset", localTimeSyncOffset.toString())
            } else {
                message
            }

            owner.connection.serverMessageIO.serialize(actualMessage)
        }.getOrElse {
            owner.connection.log.i(it, "Failed to serialize server message")
            return false
        }
        if (owner.state.value != DataChannel.State.OPEN) {
            connection.log.w("Data channel is not open, ignoring send message ${message.route}")
            return false
        }

        // send suspends when the buffered channel is full, so the caller waits for the drain
        // instead of losing the message.
        owner.bufferChannel.send(DataChannel.Buffer(messageBuffer, true))
        connection.log.d("Message sent ${message.route}")
        return true
    }
}
