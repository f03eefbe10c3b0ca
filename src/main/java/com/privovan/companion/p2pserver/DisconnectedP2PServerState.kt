/*
 * Idle state that passes connect requests to onConnecting on its own child job. After activate()
 * cancels that job, later connect() calls no longer reach the callback.
 */
package com.privovan.companion.p2pserver

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class DisconnectedP2PServerState(
  coroutineContext: CoroutineContext,
  private val onConnecting: suspend (String, Int) -> Unit
) : ServerState {
  private val job = Job(coroutineContext[Job])
  private val scope = CoroutineScope(coroutineContext + job)

  override fun activate() {
    scope.cancel()
  }

  fun connect(ipAddress: String, port: Int) {
    scope.launch {
      onConnecting.invoke(ipAddress, port)
    }
  }
}
