/*
 * Describes a timing that places the media span from start (inclusive) to end (exclusive) at an
 * insertion point on a timeline, and maps positions between media time and timeline time. Derived
 * values are computed lazily, once, from the constructor values. Timings sort by where they sit on
 * the timeline, and Position pairs a timeline position with the timing it falls in.
 */
package com.privovan.trainer.lib.data.models

import app.playback.analytics.media.time.StreamPosition
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Timing(
    val timelineId: String = "",
    @Json(name = "id") val timingId: String = "",
    val mediaId: String = "",
    val mediaTimingId: String = "",
    override val start: StreamPosition = StreamPosition.zero(),
    override val end: StreamPosition = StreamPosition.zero(),
    override val insertion: StreamPosition = StreamPosition.zero(),
    val subtitle: String? = null,
    val position: Int = 0,
): Comparable<Timing>, MediaFilter {

    /** Duration of media within timing */
    @delegate:Transient
    val duration: StreamPosition by lazy { end - start }

    /** Position where timing ends in timeline */
    @delegate:Transient
    val insertionEnd: StreamPosition by lazy { insertion + duration }

    /**
     * Shift from media time to timeline time, used by both conversion directions; for start 10s
     * and insertion 100s it is 90s.
     */
    @delegate:Transient
    private val startToInsertion: StreamPosition by lazy { insertion - start }

    @delegate:Transient
    val insertionMillis: Long by lazy { insertion.toMillis() }

    @delegate:Transient
    val insertionEndMillis: Long by lazy { insertionEnd.toMillis() }

    /**
     * Construction throws IllegalArgumentException when the timeline position maps outside the
     * timing's media span.
     */
    class Position(
        val index: Int,
        val timing: Timing,
        val position: StreamPosition,
    ) {
        val absolutePosition: StreamPosition = timing.toTimingOffset(position)

        init {
            require(timing.matches(absolutePosition)) {
                "Position %d not within timing %s".format(
                    position.toMillis(),
                    timing
                )
            }
        }

        override fun toString(): String = "%d %s @ %d".format(index, timing, position.toMillis())
    }

    /**
     * For a given timeline offset, compute the [StreamPosition] in media that will be played at
     * the start from within the timing
     */
    fun toTimingOffset(position: StreamPosition): StreamPosition = position - startToInsertion

    /**
     * The span is half-open, so a timestamp equal to end does not match.
     */
    override fun matches(timestamp: StreamPosition): Boolean {
        return timestamp >= start && timestamp < end
    }

    /**
     * This is the inverse of toTimingOffset: with a 90s shift, media 15s gives timeline 105s.
     */
    override fun convert(timestamp: StreamPosition): StreamPosition = startToInsertion + timestamp

    /**
     * Timings with the same insertion and the same insertion end compare equal even when their
     * media differs.
     */
    override fun compareTo(other: Timing): Int =
        when (val d = insertion.compareTo(other.insertion)) {
            0 -> insertionEnd.compareTo(other.insertionEnd)
            else -> d
        }

    /**
     * A copy gets its own lazy values, so duration and insertionEnd follow the new bounds.
     */
    fun withBounds(start: StreamPosition, end: StreamPosition) =
        copy(start = start, end = end)

    override fun toString(): String {
        return String.format(
            "%-50s f:%10d-%9d t:%9d-%9d d:%d",
            mediaId,
            start.toMillis(),
            end.toMillis(),
            insertion.toMillis(),
            insertionEnd.toMillis(),
            duration.toMillis()
        )
    }
}
