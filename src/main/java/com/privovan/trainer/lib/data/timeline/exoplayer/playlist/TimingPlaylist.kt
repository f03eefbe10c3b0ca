/*
 * Declares a timing lookup over an audio timeline in which at most one extra audio timing can be
 * laid over the original ones. A player resolves timings by position and steps forward with next.
 * Meanwhile insert, removeInsertedAudio, seek and updateReadPosition manage the lifecycle of the
 * laid-over audio and report it through its AudioInsertionCallback.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.playlist

import com.privovan.trainer.lib.data.timeline.AudioInsertionCallback
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

interface TimingPlaylist {

    /**
     * Result of a successful insert: the id of the timing the insertion follows, the ids (any of
     * which may be null) of timings to drop, and the start time chosen after padding and snapping.
     */
    class InsertionSpec(
        val currentTimingId: String?,
        val timingsToRemove: List<String?>,
        val insertionTime: TimeFraction
    )

    /**
     * Gives the timing at [position]
     */
    fun timingAt(position: TimeFraction): Timing.FilePosition?

    /**
     * Gives the timing at [positionUs], if there is one
     * @see timingAt
     */
    fun timingAt(positionUs: Long): Timing?

    /**
     * Gets the timing following [current]
     */
    fun next(current: Timing.FilePosition): Timing.FilePosition?

    /**
     * inserts a player audio at or after [from] until [to] with a priority [priority]
     * if the playlist already has an inserted audio that was read or has an equal or higher priority, or
     * if the player audio cannot be inserted at or after [from] before [to], then returns null.
     * @return the actual start time and the timings that it will replace if it were to be inserted.
     */
    fun insert(
        timing: Timing,
        priority: Int,
        from: TimeFraction,
        to: TimeFraction,
        callback: AudioInsertionCallback
    ) : InsertionSpec?

    /**
     * Removes the inserted audio [timing] if it wasn't read yet. If the audio was read or
     *      is not the current inserted audio, then it returns false.
     */
    fun removeInsertedAudio(timing: Timing) : Boolean

    /**
     * Drops any inserted audio, notifying its callback if it wasn't removed yet, and
     *    restores the original timings.
     */
    fun seek(position: TimeFraction)

    /**
     * Marks the inserted audio as read while [timeUs] is within it and removes it
     *    once reading has moved past it.
     */
    fun updateReadPosition(timeUs: Long)
}
