package com.privovan.companion.p2pserver

/**
 * The owner calls this on the state it has just replaced, off the state lock.
 */
interface ServerState {
    fun activate()
}
