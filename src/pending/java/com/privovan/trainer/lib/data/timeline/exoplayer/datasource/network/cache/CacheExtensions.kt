/*
 * Cache helpers that cast the receiver to s and work from its keys, spans and stored content
 * length, where -1 marks an unset length. A receiver that is not an s throws ClassCastException.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.cache

import android.annotation.SuppressLint

import u4.a_2
import u4.b_2
import u4.h_2
import u4.o_2
import u4.s

@SuppressLint("UnsafeOptInUsageError")
fun b_2.clearCache() {
    this as s
    for (key in j()) {
        remove(key)
    }
}

@SuppressLint("UnsafeOptInUsageError")
fun b_2.getCachedBytes(key: String): Long {
    this as s

    // content length stored in the metadata for this key
    val size = o_2.a(i(key))

    var totalCachedBytes = 0L

    if (size == -1L) {
        return 0L
    }

    var position = 0L

    // spans are ordered by position; overlapping parts are counted once
    for (cachedSpan in h(key)) {
        // For spans (b=0,c=100) then (b=50,c=100), the first adds 100 and moves position to 100.
        // The second adds only its 50 bytes past 100, giving 150. A span ending at or before
        // position adds nothing.
        val spanEnd = cachedSpan.b + cachedSpan.c
        if (spanEnd > position) {
            totalCachedBytes += minOf(cachedSpan.c, spanEnd - position)
            position = cachedSpan.b + cachedSpan.c
        }
    }

    return totalCachedBytes
}

@SuppressLint("UnsafeOptInUsageError")
fun b_2.isFullyCached(key: String): Boolean {
    this as s

    val size = o_2.a(i(key))

    return if (size == -1L) {
        false
    } else {
        synchronized(this) {
            val l = c.l(key)
            l != null && l.a(0L, size) >= size
        }
    }
}

@SuppressLint("UnsafeOptInUsageError")
fun b_2.remove(key: String, limit: Long = Long.MAX_VALUE): Boolean {
    this as s

    var cachedBytes = 0L

    // Spans are copied to a list before removal begins.
    for (span in h(key).toList()) {
        synchronized(this) {
            m(span)
        }

        cachedBytes += span.c

        // With limit 150 and spans of 100 bytes each, removal stops after the second span and
        // returns true.
        if (cachedBytes >= limit) {
            return true
        }
    }

    return cachedBytes > 0
}

@SuppressLint("UnsafeOptInUsageError")
fun b_2.removeMedia(mediaId: String) {

    // The inner lock is the same object, re-entered, so span removal and the length reset happen
    // under one hold.
    synchronized(this) {
        this as s
        for (span in h(mediaId)) {
            try {
                synchronized(this@removeMedia) {
                    m(span)
                }
            } catch (cacheException: a_2) {
                // ignore the exception and continue with the remaining spans
            }
        }

        try {
            // mark the content length as unset
            val contentMetadataMutations = h_2()
            contentMetadataMutations.a(-1L, "exo_len")
            h_2.f(contentMetadataMutations, null)
            c(mediaId, contentMetadataMutations)
        } catch (e: a_2) {
        }
    }
}
