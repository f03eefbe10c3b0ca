/*
 * Samples player, cache and network counters every 1.5 seconds while debug is on and hands them to
 * DebugStateUpdater on the main thread. Counters are reported as growth since the initial
 * baselines given at construction. The two bandwidth meters turn the current time and cumulative
 * bytes into estimates.
 */
package com.privovan.timelineplayer.video

import android.net.TrafficStats
import android.os.SystemClock

import b1.s_2

import T0.a_2

import com.privovan.timelineplayer.video.telemetry.OkHttpStatsCollector
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PlaybackDebugReporter(
    private val player: TonalVideoPlayer,
    private val model: PlayerDataModel,
    private val initialAddedBytes: Long,
    private val initialRemovedBytes: Long,
    private val initialRxBytes: Long,
    private val initialTxBytes: Long,
    private val httpStats: OkHttpStatsCollector,
    private val initialHttpRxBytes: Long,
    private val bandwidthMeter: a_2,
    private val httpBandwidthMeter: a_2,
    private val stateCollector: PlaybackDebugStateCollector,
) {

    /**
     * Returns at once when disabled; otherwise it loops until its coroutine is cancelled, which
     * delay detects.
     */
    suspend fun report(isEnabled: Boolean) {
        if(!isEnabled) return

        // Publishes the debug state every 1.5 seconds until cancelled.
        do {
            val exoPlayer = player.exoPlayer
            val time = SystemClock.elapsedRealtime()
            val cache = model.cache as s_2
            // The read count is taken while holding the cache object's monitor.
            val byteCacheReads = synchronized(cache) {
                cache.i
            }
            val availableSize = model.evictor.getAvailableSize()
            // Cache and traffic values are deltas: 5,000,000 received bytes against a 4,200,000
            // baseline report 800,000.
            val addedInCacheBytes = model.evictor.getTotalAdded() - initialAddedBytes
            val removedFromCacheBytes = model.evictor.getTotalRemoved() - initialRemovedBytes

            val totalRxBytes = TrafficStats.getTotalRxBytes() - initialRxBytes
            val totalTxBytes = TrafficStats.getTotalTxBytes() - initialTxBytes
            val totalHttpRxBytes = httpStats.getTotalRxBytes() - initialHttpRxBytes

            val bandwidthEstimateBytesPerSec = bandwidthMeter.t(time, totalRxBytes)
            val okHttpBandwidthEstimateBytesPerSec = httpBandwidthMeter.t(time, totalHttpRxBytes)

            // Sampling runs on the caller's dispatcher; only the state update switches to Main.
            withContext(Dispatchers.Main) {
                DebugStateUpdater(
                    exoPlayer = exoPlayer,
                    stateCollector = stateCollector,
                    totalTxBytes = totalTxBytes,
                    totalRxBytes = totalRxBytes,
                    bandwidthEstimateBytesPerSec = bandwidthEstimateBytesPerSec,
                    totalHttpRxBytes = totalHttpRxBytes,
                    okHttpBandwidthEstimateBytesPerSec = okHttpBandwidthEstimateBytesPerSec,
                    byteCacheReads = byteCacheReads,
                    availableSize = availableSize,
                    addedInCacheBytes = addedInCacheBytes,
                    removedFromCacheBytes = removedFromCacheBytes,
                ).update()
            }

            delay(1500)
        } while (true)
    }
}
