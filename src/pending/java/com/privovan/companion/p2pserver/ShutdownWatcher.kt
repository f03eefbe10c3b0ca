/*
 * Uses invokeOnCancellation with CloseDataChannelLambda so that closing the protocol's data
 * channel is tied to the scope's cancellation.
 */
package com.privovan.companion.p2pserver

import com.privovan.companion.invokeOnCancellation
import kotlinx.coroutines.CoroutineScope

internal class ShutdownWatcher(private val protocol: WebRtcPeerDataChannel) {
  suspend fun CoroutineScope.watch() {
    invokeOnCancellation(CloseDataChannelLambda(protocol))
  }
}
