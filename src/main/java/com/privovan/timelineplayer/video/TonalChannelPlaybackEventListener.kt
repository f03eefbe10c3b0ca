/*
 * Turns player state changes and errors into events on one event channel. A session listener
 * labels the current source "PD" or "ABR", and that label goes into a one-time "initialized" event
 * with duration and display size, sent the first time the player reports state 3.
 */
package com.privovan.timelineplayer.video

import androidx.media3.common.PlaybackException
import com.privovan.timelineplayer.TonalEventChannel
import com.privovan.timelineplayer.msToUs
import com.privovan.timelineplayer.api.WrongConnectionException
import com.privovan.trainer.lib.data.timeline.PlaybackEventListener
import com.privovan.trainer.lib.data.timeline.PlayerSessionListener
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer
import com.privovan.trainer.lib.data.timeline.TonalVideoSource

/** Sends playback events to an event channel. */
internal class TonalChannelPlaybackEventListener(
  private val eventChannel: TonalEventChannel,
  private val player: TonalVideoPlayer
) : PlaybackEventListener {

  /**
   * Set on the first state 3, so the initialized event goes out once per listener; later state 3
   * reports send only "ready".
   */
  private var isInitialized = false

  private var playbackType: String? = null

  init {
    player.addPlaybackSessionListener(
      object : PlayerSessionListener {
        override fun onUpdateTimeline(source: TonalVideoSource) {
          // The when has no else branch, so it covers every source type; the label stays null
          // until the first timeline update.
          playbackType =
            when (source) {
              is TonalVideoSource.Static -> "PD"
              is TonalVideoSource.StaticHls,
              is TonalVideoSource.LiveStreaming -> "ABR"
            }
        }
      }
    )
  }

  override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    when (playbackState) {
      3 -> {
        if (!isInitialized) {
          isInitialized = true
          val exoPlayer = player.exoPlayer
          val format = exoPlayer.videoFormat
          var width = format?.width
          var height = format?.height
          val rotationDegrees = format?.rotationDegrees

          // Swap the dimensions for videos rotated by a quarter turn.
          if (rotationDegrees == 90 || rotationDegrees == 270) {
            width = format?.height
            height = format?.width
          }

          PlaybackInfo().also {
            it.state = "initialized"
            it.playbackType = playbackType
            it.durationUs = player.exoPlayer.duration.msToUs()
            it.width = width ?: 0
            it.height = height ?: 0
          }.run { send(this) }
        }

        // On the first pass this follows the initialized event, so receivers see "initialized" and
        // then "ready".
        PlaybackInfo().also { it.state = "ready" }.run { send(this) }
      }

      4 -> PlaybackInfo().also { it.state = "completed" }.run { send(this) }

      2 ->
        PlaybackInfo().also { it.state = "buffering" }.run { send(this) }
    }
  }

  /**
   * Checks the error itself and then each cause in turn; a WrongConnectionException anywhere gives
   * a WrongConnection error, otherwise a generic VideoError.
   */
  override fun onPlaybackError(error: PlaybackException) {
    for (cause in error.causes()) {
      if (cause is WrongConnectionException) {
        eventChannel.eventSink.error("WrongConnection", "Wrong network type", null)
        return
      }
    }
    eventChannel.eventSink.error("VideoError", "Video player had error $error", null)
  }

  private fun send(event: PlaybackInfo) {
    eventChannel.eventSink.success(event.values)
  }

  /**
   * Yields this throwable and then each cause, stopping at the first null cause.
   */
  private fun Throwable.causes(): Sequence<Throwable> =
    generateSequence(this) { it.cause }
}
