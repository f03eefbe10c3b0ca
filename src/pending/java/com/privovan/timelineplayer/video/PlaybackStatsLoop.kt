/*
 * Samples cache and network activity in a loop and pushes each snapshot to a main-thread updater.
 * Every count except the cache reading and the free space is a delta from a baseline the caller
 * captured. The byte totals also feed two rate estimators with the sample time. The loop ends only
 * when its coroutine is cancelled, since delay is a cancellation point.
 */
package com.privovan.timelineplayer.video

import android.net.TrafficStats
import android.os.SystemClock

import com.privovan.timelineplayer.video.telemetry.OkHttpStatsCollector
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel

import app.cameracore.MultiTargetHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import u4.s

class PlaybackStatsLoop(
    private val player: TonalVideoPlayer,
    private val model: PlayerDataModel,
    private val initialTotalAdded: Long,
    private val initialTotalRemoved: Long,
    private val initialRxBytes: Long,
    private val initialTxBytes: Long,
    private val okHttpCollector: OkHttpStatsCollector,
    private val initialOkHttpRxBytes: Long,
    private val rxEstimator: MultiTargetHolder,
    private val okHttpRxEstimator: MultiTargetHolder,
    private val debugStateCollector: PlaybackDebugStateCollector,
) {
    // While enabled, samples cache and network counters every 1.5 s and hands them to the main thread.
    suspend operator fun invoke(enabled: Boolean) {
        if (!enabled) return
        while (true) {
            val exo = player.exoPlayer
            val time = SystemClock.elapsedRealtime()
            // The read holds the cache object's monitor, so it is serialized with other code that
            // synchronizes on the same object.
            val cached = (model.cache as s).run {
                synchronized(this) { this.i }
            }
            val free = model.evictor.availableSize
            val addedEvents = model.evictor.totalAdded - initialTotalAdded
            val removedEvents = model.evictor.totalRemoved - initialTotalRemoved
            // The baselines make these counts relative to when tracking began: a baseline of 1,000
            // and a device total of 51,000 give rx = 50,000.
            val rx = TrafficStats.getTotalRxBytes() - initialRxBytes
            val tx = TrafficStats.getTotalTxBytes() - initialTxBytes
            val okHttpRx = okHttpCollector.totalRxBytes - initialOkHttpRxBytes
            // Both estimators get the same timestamp, so the two rates are sampled at the same
            // instant.
            val rate = rxEstimator.computeRate(time, rx)
            val okHttpRate = okHttpRxEstimator.computeRate(time, okHttpRx)
            // This suspends until the updater finishes on the main thread, so the next sample
            // waits until the previous one has been applied.
            withContext(
                Dispatchers.Main,
                @Suppress("UNCHECKED_CAST")
                (PlaybackStateUpdater(exo, debugStateCollector, tx, rx, rate, okHttpRx, okHttpRate, cached, free, addedEvents, removedEvents, null) as suspend CoroutineScope.() -> Unit),
            )
            delay(1500L)
        }
    }
}
