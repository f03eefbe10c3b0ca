/*
 * Frees cached data for a key in a media3 Cache: remove deletes spans until a byte threshold is
 * met, and removeMedia deletes every span of an item, ignoring cache errors, then clears its
 * stored length and redirect.
 */
package app.cache.extensions

import androidx.media3.common.C
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.ContentMetadataMutations

/**
 * Removes cached spans of [key] until at least [min] bytes are freed.
 * Returns true when anything was removed.
 */
fun Cache.remove(key: String, min: Long): Boolean {
    var evicted: Long = 0L
    getCachedSpans(key).toList().forEach { cacheSpan ->
        removeSpan(cacheSpan)
        evicted += cacheSpan.length
        // With min 100 and spans of 60 and 50 bytes, it returns after the second span, with 110
        // bytes freed.
        if (evicted >= min) return true
    }
    return evicted > 0L
}

fun Cache.removeMedia(mediaId: String) = synchronized(this) {
    getCachedSpans(mediaId).forEach {
        try {
            removeSpan(it)
        } catch (ignore: Cache.CacheException) {
            // ignore
        }
    }
    try {
        applyContentMetadataMutations(mediaId, ContentMetadataMutations().apply {
            ContentMetadataMutations.setContentLength(this, C.LENGTH_UNSET.toLong())
            ContentMetadataMutations.setRedirectedUri(this, null)
        })
    } catch (ignore: Cache.CacheException) {
        // ignore
    }
}
