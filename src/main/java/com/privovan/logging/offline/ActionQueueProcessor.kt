/*
 * Delegates to the tree's action-queue processing, suspending until it returns.
 */
package com.privovan.logging.offline

/**
 * Processor of the tree's action queue.
 */
internal class ActionQueueProcessor(
    private val tree: TimberFileTree
) {
    suspend fun run() {
        tree.processActionQueue()
    }
}
