/*
 * Serializes one protocol message, adding a timeSyncOffset header when an offset is set, and
 * queues the bytes on inbox for sending over the data channel. It returns false without queuing if
 * serialization throws or the channel is not OPEN, and true once the message is queued.
 */
package com.privovan.companion.p2pserver

import kotlinx.coroutines.CoroutineScope
import org.webrtc.DataChannel

internal class ServerMessageSender(
  private val protocol: WebRtcPeerDataChannel,
  private val message: P2PServerProtocolMessage,
  private val connection: WebRtcPeerConnection
) {
  suspend fun CoroutineScope.send(): Boolean {
    val result = runCatching {
      // The header is skipped while the offset is Long.MAX_VALUE
      val timeSyncOffset = protocol.connection.timeSyncOffset.get()
      val messageWithHeaders = if (timeSyncOffset == Long.MAX_VALUE) message
      else message.addHeader(
        "timeSyncOffset",
        timeSyncOffset.toString()
      )

      protocol.connection.serverMessageIO.serialize(messageWithHeaders)
    }

    // A serialization failure is logged at info level and reported as false below, not rethrown.
    result.exceptionOrNull()?.let {
      protocol.connection.log.i(it, "Failed to serialize server message")
    }

    val byteBuffer = result.getOrNull() ?: return false
    if (protocol.stateView.value != DataChannel.State.OPEN) {
      connection.log.w("Data channel is not open, ignoring send message ${message.route}")
      return false
    }

    // The second argument marks the buffer as binary, which matches the byte layout produced by
    // serialize.
    val datachannelBufer = DataChannel.Buffer(byteBuffer, true)
    protocol.inbox.send(datachannelBufer)
    connection.log.d("Message sent ${message.route}")
    return true
  }
}
