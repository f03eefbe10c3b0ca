/*
 * Hands the flush-request intent to the tree, suspending until it is handled.
 */
package com.privovan.logging.offline

import android.content.Intent

/**
 * Handler for flush request intent.
 */
internal class FlushIntentHandler(
    private val tree: TimberFileTree,
    private val intent: Intent
) {
    suspend fun run() {
        tree.handleFlushIntent(intent)
    }
}
