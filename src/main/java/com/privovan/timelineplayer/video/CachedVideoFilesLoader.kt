/*
 * Exports each named cached video to an .mp4 file in the app cache directory and gathers the
 * per-name results into one map.
 */
package com.privovan.timelineplayer.video

import kotlinx.coroutines.runInterruptible

internal class CachedVideoFilesLoader(
    private val handler: TonalMethodCallHandler,
    private val names: List<String>,
) {
    suspend fun load(): Map<String, Any?> {
        // LinkedHashMap keeps results in the order of names; an empty names list returns an empty
        // map without touching the cache.
        val result = LinkedHashMap<String, Any?>()
        for (name in names) {
            // TonalPluginPlayer.cache must be set before load runs; if it is null, !! throws
            // NullPointerException on the first name.
            val cache = TonalPluginPlayer.cache!!
            // For the name intro this gives the cache directory path followed by /intro.mp4.
            val path = handler.context.cacheDir.toString() + '/' + name + ".mp4"
            // Blocking work, cancelled through thread interruption.
            runInterruptible {
                MediaWriteTask(path, result, name, handler, cache).invoke()
            }
        }
        return result
    }
}
