package com.privovan.companion.p2pserver

/**
 * Each state's activate() cancels that state's own coroutines as control passes elsewhere.
 */
internal sealed interface ServerState {
  fun activate()
}
