/*
 * Keeps the media cache within the space the device can give it, removing the least recently used
 * spans first. The cache may grow to desiredExoCacheSize, but never takes the free space of the
 * cache folder's disk below lowStorageThreshold, and is always allowed minExoCacheSize. It also
 * counts the bytes added to and removed from the cache, for the debug statistics.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.cache

import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.CacheSpan
import java.io.File
import java.util.TreeSet

class LeastRecentlyUsedCacheEvictor(
    private val cacheFolder: File,
    private val minExoCacheSize: Long,
    private val desiredExoCacheSize: Long,
    private val lowStorageThreshold: Long,
) : CacheEvictor {

    // Oldest touch first; the position keeps spans touched at the same time apart.
    private val leastRecentlyUsed = TreeSet<CacheSpan>(
        compareBy<CacheSpan> { it.lastTouchTimestamp }.thenBy { it.key }.thenBy { it.position }
    )

    private var currentSize = 0L

    @Volatile
    var totalAdded = 0L
        private set

    @Volatile
    var totalRemoved = 0L
        private set

    /** The size the cache may have now: its own bytes count as free, as evicting frees them. */
    val availableSize: Long
        @Synchronized get() {
            val usable = cacheFolder.usableSpace + currentSize - lowStorageThreshold
            return usable.coerceAtMost(desiredExoCacheSize).coerceAtLeast(minExoCacheSize)
        }

    override fun requiresCacheSpanTouches(): Boolean = true

    override fun onCacheInitialized() = Unit

    override fun onStartFile(cache: Cache, key: String, position: Long, length: Long) {
        if (length != androidx.media3.common.C.LENGTH_UNSET.toLong()) {
            evictCache(cache, length)
        }
    }

    @Synchronized
    override fun onSpanAdded(cache: Cache, span: CacheSpan) {
        leastRecentlyUsed.add(span)
        currentSize += span.length
        totalAdded += span.length
        evictCache(cache, 0)
    }

    @Synchronized
    override fun onSpanRemoved(cache: Cache, span: CacheSpan) {
        if (leastRecentlyUsed.remove(span)) {
            currentSize -= span.length
            totalRemoved += span.length
        }
    }

    @Synchronized
    override fun onSpanTouched(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {
        if (leastRecentlyUsed.remove(oldSpan)) {
            currentSize -= oldSpan.length
        }
        leastRecentlyUsed.add(newSpan)
        currentSize += newSpan.length
    }

    private fun evictCache(cache: Cache, requiredSpace: Long) {
        while (true) {
            val oldest = synchronized(this) {
                if (currentSize + requiredSpace <= availableSize || leastRecentlyUsed.isEmpty()) {
                    null
                } else {
                    leastRecentlyUsed.first()
                }
            } ?: return
            cache.removeSpan(oldest)
            // A span the cache no longer holds would otherwise stay first for ever.
            synchronized(this) {
                if (leastRecentlyUsed.remove(oldest)) {
                    currentSize -= oldest.length
                }
            }
        }
    }
}
