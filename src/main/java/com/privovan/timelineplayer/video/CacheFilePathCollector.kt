/*
 * For each path, builds a .mp4 path under the app cache directory and hands a MediaWriteTask to
 * runInterruptible with the shared response map, which is then returned. A null TonalPluginPlayer.cache
 * throws.
 */
package com.privovan.timelineplayer.video

import kotlinx.coroutines.runInterruptible

internal class CacheFilePathCollector(
    private val handler: TonalMethodCallHandler,
    private val paths: List<String>,
) {
    suspend fun collect(): MutableMap<String, Any?> {
        val response = mutableMapOf<String, Any?>()
        paths.forEach { path ->
            val requireNotNull = TonalPluginPlayer.cache!!
            val absolutePath = "${handler.context.cacheDir}/$path.mp4"
            runInterruptible(block = MediaWriteTask(absolutePath, response, path, handler, requireNotNull))
        }
        return response
    }
}
