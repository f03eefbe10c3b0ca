/*
 * Delegates to the tree's periodic flushing, suspending until it returns.
 */
package com.privovan.logging.offline

/**
 * Periodic flusher.
 */
internal class PeriodicFlusher(
    private val tree: TimberFileTree
) {
    suspend fun run() {
        tree.flushPeriodically()
    }
}
