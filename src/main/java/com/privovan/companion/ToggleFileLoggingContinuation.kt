/*
 * Switches file logging on or off for the plugin, then replies null on the main thread.
 */
package com.privovan.companion

import com.privovan.companion.logging.RateLimitedTimberTree
import com.privovan.logging.offline.TimberFileTree
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun LoggingPlugin.toggleFileLogging(enabled: Boolean, result: MethodChannel.Result) {
    // Switching on while a tree is planted keeps that tree.
    if (enabled && timberFileTree == null) {
        val context = context
        // The new tree writes into tempLogsDir, which is the same directory that archiveLogs
        // collects from.
        timberFileTree = TimberFileTree(
            context,
            tempLogsDir,
        ).also { tree ->
            // Roll the log file at 4 MiB.
            tree.initRollingFile(
                4194304L,
                context.filesDir
            )
            // Only the RateLimitedTimberTree wrapper is planted, so Timber output reaches the file
            // through it.
            Timber.plant(RateLimitedTimberTree(tree))
        }
    } else if (!enabled) {
        // Flushing before dropping the reference writes out buffered lines. uprootAll removes
        // every planted tree, not just this one.
        timberFileTree?.flush()
        timberFileTree = null
        Timber.uprootAll()
    }

    withContext(Dispatchers.Main) {
        result.success(null)
    }
}
