/*
 * Cache helpers that cast the receiver to SimpleCache and work from its keys, spans and stored content
 * length, where -1 marks an unset length. A receiver that is not a SimpleCache throws ClassCastException.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.cache

import android.annotation.SuppressLint

import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.Cache.CacheException
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.ContentMetadataMutations
import androidx.media3.datasource.cache.SimpleCache

@SuppressLint("UnsafeOptInUsageError")
fun Cache.clearCache() {
    this as SimpleCache
    for (key in keys) {
        remove(key)
    }
}

@SuppressLint("UnsafeOptInUsageError")
fun Cache.getCachedBytes(key: String): Long {
    this as SimpleCache

    // content length stored in the metadata for this key
    val size = ContentMetadata.getContentLength(getContentMetadata(key))

    var totalCachedBytes = 0L

    if (size == -1L) {
        return 0L
    }

    var position = 0L

    // spans are ordered by position; overlapping parts are counted once
    for (cachedSpan in getCachedSpans(key)) {
        // For spans (b=0,c=100) then (b=50,c=100), the first adds 100 and moves position to 100.
        // The second adds only its 50 bytes past 100, giving 150. A span ending at or before
        // position adds nothing.
        val spanEnd = cachedSpan.position + cachedSpan.length
        if (spanEnd > position) {
            totalCachedBytes += minOf(cachedSpan.length, spanEnd - position)
            position = cachedSpan.position + cachedSpan.length
        }
    }

    return totalCachedBytes
}

@SuppressLint("UnsafeOptInUsageError")
fun Cache.isFullyCached(key: String): Boolean {
    this as SimpleCache

    val size = ContentMetadata.getContentLength(getContentMetadata(key))

    return if (size == -1L) {
        false
    } else {
        synchronized(this) {
            getCachedBytes(key, 0L, size) >= size
        }
    }
}

@SuppressLint("UnsafeOptInUsageError")
fun Cache.remove(key: String, limit: Long = Long.MAX_VALUE): Boolean {
    this as SimpleCache

    var cachedBytes = 0L

    // Spans are copied to a list before removal begins.
    for (span in getCachedSpans(key).toList()) {
        synchronized(this) {
            removeSpan(span)
        }

        cachedBytes += span.length

        // With limit 150 and spans of 100 bytes each, removal stops after the second span and
        // returns true.
        if (cachedBytes >= limit) {
            return true
        }
    }

    return cachedBytes > 0
}

@SuppressLint("UnsafeOptInUsageError")
fun Cache.removeMedia(mediaId: String) {

    // The inner lock is the same object, re-entered, so span removal and the length reset happen
    // under one hold.
    synchronized(this) {
        this as SimpleCache
        for (span in getCachedSpans(mediaId)) {
            try {
                synchronized(this@removeMedia) {
                    removeSpan(span)
                }
            } catch (cacheException: CacheException) {
                // ignore the exception and continue with the remaining spans
            }
        }

        try {
            // mark the content length as unset
            val contentMetadataMutations = ContentMetadataMutations()
            contentMetadataMutations.set("exo_len", -1L)
            ContentMetadataMutations.setRedirectedUri(contentMetadataMutations, null)
            applyContentMetadataMutations(mediaId, contentMetadataMutations)
        } catch (e: CacheException) {
        }
    }
}
