/*
 * Collects playback debug figures into one state flow and forwards each snapshot to an event
 * channel while debugging is enabled. Construction records baseline byte totals from the cache
 * evictor, the OkHttp stats collector and TrafficStats, so polling reports only bytes counted
 * since this object was built. Player listeners write the source name, video size and dropped
 * frames through atomic update calls, so they never overwrite the fields refreshed by the polling
 * loop.
 */
package com.privovan.timelineplayer.video

import android.net.TrafficStats
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.privovan.timelineplayer.TonalEventChannel
import com.privovan.timelineplayer.video.telemetry.OkHttpStatsCollector
import com.privovan.trainer.lib.data.timeline.PlayerSessionListener
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer
import com.privovan.trainer.lib.data.timeline.TonalVideoSource
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PlaybackDebugStateCollector(
    coroutineScope: CoroutineScope,
    enabledFlow: StateFlow<Boolean>,
    player: TonalVideoPlayer,
    playerDataModel: PlayerDataModel,
    eventChannel: TonalEventChannel,
    okHttpStatsCollector: OkHttpStatsCollector
) {

    private val debugStateFlow = MutableStateFlow(
        PlaybackDebugState(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "unknown", "unknown")
    )

    init {
        // Every reported byte count is the current total minus these baselines; for example, an
        // evictor total of 5,000 now against 2,000 here reports 3,000 bytes added.
        val initialPreloadBytes = playerDataModel.evictor.totalAdded
        val initialDiscardedBytes = playerDataModel.evictor.totalRemoved
        val initialStreamingBytes = okHttpStatsCollector.getTotalRxBytes()
        val systemTotalRxBytes = TrafficStats.getTotalRxBytes()
        val systemTotalTxBytes = TrafficStats.getTotalTxBytes()

        player.addPlaybackSessionListener(object : PlayerSessionListener {
            override fun onUpdateTimeline(source: TonalVideoSource) {
                debugStateFlow.update { state ->
                    state.copy(videoSource = source.toString())
                }
            }
        })

        val exoPlayer = player.exoPlayer
        val analyticsListener = object : AnalyticsListener {

            override fun onVideoSizeChanged(
                eventTime: AnalyticsListener.EventTime,
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                debugStateFlow.update {
                    it.copy(videoSize = "${width}x$height")
                }
            }

            // Dropped frames arrive as per-report counts, so they are added to the running total
            // rather than replacing it: reports of 3 and then 2 give 5.
            override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
                debugStateFlow.update {
                    it.copy(videoFramesDropped = it.videoFramesDropped + droppedFrames)
                }
            }
        }

        exoPlayer.addAnalyticsListener(analyticsListener)

        coroutineScope.launch(Dispatchers.Default) {
            // collectLatest cancels the running loop at its delay whenever the flag changes, so
            // false stops polling and a later true starts a fresh loop; the enabled value never
            // changes within one loop.
            enabledFlow.collectLatest { enabled ->
                while (enabled) {
                    val evictor = playerDataModel.evictor
                    debugStateFlow.update { state ->
                        state.copy(
                            cachedDuringSession = evictor.totalAdded - initialPreloadBytes,
                            cacheEvicted = evictor.totalRemoved - initialDiscardedBytes,
                            streamingRx = okHttpStatsCollector.getTotalRxBytes() - initialStreamingBytes,
                            systemRx = TrafficStats.getTotalRxBytes() - systemTotalRxBytes,
                            systemTx = TrafficStats.getTotalTxBytes() - systemTotalTxBytes
                        )
                    }
                    // Refresh once per second while collection is enabled.
                    delay(1_000L)
                }
            }
        }

        // Delivery runs on the main dispatcher, apart from the polling on Default. combine
        // re-emits when either the state or the flag changes, and the filter drops snapshots while
        // disabled.
        coroutineScope.launch(Dispatchers.Main) {
            debugStateFlow
                .combine(enabledFlow) { debugState, enabled -> debugState to enabled }
                .filter { (_, enabled) -> enabled }
                .collect { (debugState, _) ->
                    eventChannel.eventSink.success(debugState)
                }
        }
    }
}
