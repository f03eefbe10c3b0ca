/*
 * Asks the tree for one flush and suspends until it returns.
 */
package com.privovan.logging.offline

/**
 * Runner for flusher.
 */
internal class FlushRunner(
    private val tree: TimberFileTree
) {

    suspend fun run() {
        tree.flush()
    }
}
