/*
 * Starts a blocking TCP connect as soon as it is built and reports the socket or the error through
 * the callbacks. Its work runs under a child job, so activate() cancels only this state.
 */
package com.privovan.companion.p2pserver

import java.net.Socket
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

internal class ConnectingP2PServerState(
  coroutineContext: CoroutineContext,
  ipAddress: String,
  port: Int,
  private val onConnected: suspend (Socket) -> Unit,
  private val onDisconnected: suspend () -> Unit,
  private val onFailure: suspend (e: Throwable) -> Unit,
  ) : ServerState {
  /**
   * A child of the caller's job, so cancelling the parent also stops the connect.
   */
  private val job = Job(coroutineContext[Job])
  private val scope = CoroutineScope(coroutineContext + job)

  init {
    scope.launch {
      // Blocking connect, interrupted if the scope is cancelled
      var socket: Socket? = null
      val result = try {
        runInterruptible {
          // Connect errors become a Result and go to onFailure, so only cancellation escapes as an
          // exception.
          runCatching { Socket(ipAddress, port).also { socket = it } }
        }
      } catch (e: CancellationException) {
        // A socket that connected after cancellation is never handed out, so close it here.
        runCatching { socket?.close() }
        throw e
      }
      result.onSuccess {
        onConnected.invoke(it)
      }.onFailure {
        onFailure.invoke(it)
      }
    }
  }

  override fun activate() {
    scope.cancel()
  }

  fun disconnect() {
    // Once activate() has cancelled the scope, this launch never runs onDisconnected.
    scope.launch {
      onDisconnected()
    }
  }
}
