/*
 * Suspends the caller until the job of the tree's scope completes or is cancelled.
 */
package com.privovan.logging.offline

import kotlinx.coroutines.job

/**
 * Waits for the job of the tree's scope to complete.
 */
internal class ScopeAwaiter(
    private val tree: TimberFileTree
) {
    suspend fun run() {
        tree.scope.coroutineContext.job.join()
    }
}
