/*
 * Declares the internal player contract: listener registration, position queries, preparation,
 * seeking, retry and one-off audio insertion. Implementations may expose a null ExoPlayer instance.
 */
package com.privovan.trainer.lib.data.timeline

import android.annotation.SuppressLint
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.common.PlaybackException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Video player.
 *
 * Note: this doesn't inherit [VideoPlayer], since clients shouldn't
 * be able to play/stop/pause/etc.
 */
internal interface TonalPlayer {
    // ***** Player setup ***** //
    val exoPlayer: ExoPlayer?
    // Adds a listener for playback event
    fun addPlaybackEventListener(listener: PlaybackEventListener)
    // Adds a listener for media timing events
    fun setMediaTimingListener(listener: MediaTimingListener)
    // Add the given MetadataOutput as an output for the rendering the player
    fun setRendererMetadataOutput(@SuppressLint("UnsafeOptInUsageError") output: MetadataOutput)

    // ***** Player status ***** //
    // Gets the current position in milliseconds
    val currentPositionMs: Long

    // ***** Player state management ***** //
    fun changeVolume(volume: Float)
    fun prepare(videoSource: TonalVideoSource)
    fun prepareTimeline(timeline: TimelineFull)
    /**
     * seekType is a plain String, like the seekType that SeekRequestListener receives.
     */
    fun seekToMs(positionMs: Long, seekType: String)
    fun seekToMsCancellable(positionMs: Long, seekType: String): AtomicBoolean
    fun skip10()
    fun back10()
    fun setPlayWhenReady(playWhenReady: Boolean)
    /**
     * The default predicate accepts every error, so a bare retry() applies to any PlaybackException.
     */
    fun retry(predicate: (PlaybackException) -> Boolean = { true })

    /**
     * The arguments mirror the fields of AudioInsertionRequest, whose constructor is internal. The
     * outcome arrives through callback rather than a return value.
     */
    fun insertAudio(
        dynamicClip: Timing,
        priority: Int,
        finishBefore: TimeFraction?,
        callback: AudioInsertionCallback?
    )

    /**
     * Identifies the insertion by its Timing, the same type that insertAudio receives.
     */
    fun cancelAudioInsertion(dynamicClip: Timing)
}
