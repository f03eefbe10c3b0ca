package com.privovan.companion.p2pserver

/**
 * Each state's activate() cancels that state's own coroutines as control passes elsewhere.
 * The owner calls this on the state it has just replaced, off the state lock.
 */
sealed interface ServerState {
  fun activate()
}
