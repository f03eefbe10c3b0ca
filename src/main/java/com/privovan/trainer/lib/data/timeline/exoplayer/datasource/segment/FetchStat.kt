/*
 * Byte count of a fetch, tagged by whether it came from cache or network.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

sealed class FetchStat {
    abstract val bytes: Long
    data class FromCache(override val bytes: Long) : FetchStat()
    data class FromNetwork(override val bytes: Long) : FetchStat()
}
