/*
 * Labels a byte count as read from the cache or from the network.
 */
package app.cache.reader

sealed class CacheReadResult {
    abstract val bytes: Long

    data class FromCache(override val bytes: Long) : CacheReadResult()

    data class FromNetwork(override val bytes: Long) : CacheReadResult()
}
