/*
 * Waits until the data channel first opens, then forwards queued buffers to it in order until
 * cancelled.
 */
package com.privovan.companion.p2pserver

import kotlinx.coroutines.flow.first
import org.webrtc.DataChannel

internal class DataChannelDrain(private val owner: PeerDataChannel) {
    suspend fun run() {
        owner.stateFlow.first { it == DataChannel.State.OPEN }

        for (buffer in owner.bufferChannel) {
            owner.dataChannel.send(buffer)
        }
    }
}
