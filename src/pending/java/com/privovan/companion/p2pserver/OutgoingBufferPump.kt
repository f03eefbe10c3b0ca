/*
 * Waits until the data channel state satisfies DataChannelOpenStateLambda, then sends each buffer
 * queued in inbox over dataChannel in order.
 */
package com.privovan.companion.p2pserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class OutgoingBufferPump(private val protocol: WebRtcPeerDataChannel) {
  suspend fun CoroutineScope.pump() {
    protocol.stateView.first(DataChannelOpenStateLambda())
    for (buffer in protocol.inbox) {
      protocol.dataChannel.send(buffer)
    }
  }
}
