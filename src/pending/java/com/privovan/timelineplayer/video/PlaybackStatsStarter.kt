/*
 * Bundles the baselines, estimators and collector into a PlaybackStatsLoop and passes its invoke
 * function, with starter, to z0_2.h. This class keeps no state beyond its constructor values. Each
 * call to start builds a fresh loop with the same baselines.
 */
package com.privovan.timelineplayer.video

import com.privovan.timelineplayer.video.telemetry.OkHttpStatsCollector
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel

import app.cameracore.MultiTargetHolder

import flow.g1_2
import flow.z0_2

class PlaybackStatsStarter(
    private val starter: g1_2,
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
    suspend fun start() {
        // The loop gets its enabled flag only from whatever calls this function reference. With
        // false it returns at once and takes no samples.
        z0_2.h(
            starter,
            PlaybackStatsLoop(
                player = player,
                model = model,
                initialTotalAdded = initialTotalAdded,
                initialTotalRemoved = initialTotalRemoved,
                initialRxBytes = initialRxBytes,
                initialTxBytes = initialTxBytes,
                okHttpCollector = okHttpCollector,
                initialOkHttpRxBytes = initialOkHttpRxBytes,
                rxEstimator = rxEstimator,
                okHttpRxEstimator = okHttpRxEstimator,
                debugStateCollector = debugStateCollector,
            )::invoke,
        )
    }
}
