/*
 * Suspends while the tree watches for flush broadcasts, returning when that call does.
 */
package com.privovan.logging.offline

/**
 * Watches for flush broadcasts.
 */
internal class FlushBroadcastWatcher(
    private val tree: TimberFileTree
) {
    suspend fun run() {
        tree.watchFlushBroadcast()
    }
}
