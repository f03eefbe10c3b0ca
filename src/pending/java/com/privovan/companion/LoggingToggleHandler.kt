/*
 * Turns file logging on or off. Enabling creates a file tree over the temp logs directory, sets up
 * its rolling file and plants it in Timber behind a rate limiter. Disabling flushes and drops the
 * tree. Either way, Flutter gets a null reply on the main thread.
 */
package com.privovan.companion

import com.privovan.companion.logging.RateLimitedTimberTree
import com.privovan.logging.offline.TimberFileTree
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class LoggingToggleHandler(private val plugin: LoggingPlugin, private val isActive: Boolean, private val result: MethodChannel.Result) {
    suspend fun handle() {
        if (isActive && plugin.timberFileTree == null) {
            val ctx = plugin.context
            plugin.timberFileTree = TimberFileTree(ctx, plugin.tempLogsDir)
            plugin.timberFileTree?.initRollingFile(4 * 1024 * 1024, ctx.filesDir)
            plugin.timberFileTree?.let {
                Timber.plant(RateLimitedTimberTree(it))
            }
        } else if (!isActive) {
            // Flushes while the reference still exists, before it is set to null.
            plugin.timberFileTree?.flush()
            plugin.timberFileTree = null
            // uprootAll removes every planted Timber tree, not only the one planted here.
            Timber.uprootAll()
        }
        withContext(Dispatchers.Main) {
            ReplyNullHandler(result).handle()
        }
    }
}
