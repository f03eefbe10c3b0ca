/*
 * Describes one clip on a timeline: the part of a media item between start and end, placed on the
 * timeline at insertion. The offset, insertion minus start, converts between the two time bases.
 * translateTs maps media time to timeline time, and translatePosition maps back. FilePosition uses
 * that mapping to check that a timeline position falls inside the clip. Timings sort by where they
 * land on the timeline.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import java.util.Locale

@JsonClass(generateAdapter = true)
data class Timing(
    @Json(name = "timelineId") val timelineId: String = "",
    @Json(name = "id") val timingId: String = "",

    @Json(name = "mediaId") val mediaId: String = "",
    @Json(name = "mediaTimingId") val mediaTimingId: String = "",

    @Json(name = "start") override val start: TimeFraction = TimeFraction.ZERO,
    @Json(name = "end") override val end: TimeFraction = TimeFraction.ZERO,
    @Json(name = "insertion") override val insertion: TimeFraction = TimeFraction.ZERO,

    @Json(name = "subtitle") val subtitle: String? = null,

    @Json(name = "position") val position: Int = 0
) : Comparable<Timing>, Clip {

    /**
     * Example: start 2 s, end 5 s and insertion 10 s give an offset of 8 s. Timeline position 11 s
     * then maps to media time 3 s, and insertionEnd is 13 s.
     */
    private val absoluteInsertion: TimeFraction by lazy { insertion - start }

    /**
     * Each lazy value is computed once per instance, on first use. copyWithStartEnd returns a new
     * instance, so the values are recomputed for the new range.
     */
    val duration: TimeFraction by lazy { end - start }
    val insertionEnd: TimeFraction by lazy { insertion + (end - start) }

    val insertionEndUs: Long by lazy { insertionEnd.toUs() }
    val insertionUs: Long by lazy { insertion.toUs() }

    fun copyWithStartEnd(start: TimeFraction, end: TimeFraction) = copy(start = start, end = end)

    /**
     * equals and hashCode cover the same nine constructor properties, so a property added to one
     * must be added to the other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Timing) return false

        if (timelineId != other.timelineId) return false
        if (timingId != other.timingId) return false

        if (mediaId != other.mediaId) return false
        if (mediaTimingId != other.mediaTimingId) return false

        if (start != other.start) return false
        if (end != other.end) return false
        if (insertion != other.insertion) return false

        if (subtitle != other.subtitle) return false

        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timelineId.hashCode()
        result = 31 * result + timingId.hashCode()

        result = 31 * result + mediaId.hashCode()
        result = 31 * result + mediaTimingId.hashCode()

        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + insertion.hashCode()

        result = 31 * result + (subtitle?.hashCode() ?: 0)

        result = 31 * result + position.hashCode()
        return result
    }

    /**
     * The columns are mediaId padded to 50 characters, the media range after f:, the timeline
     * range after t: and the duration after d:, all as toUs values. Locale.US keeps the digits the
     * same on every device.
     */
    override fun toString(): String {
        val insertionTimeUs = insertion.toUs()
        val insertionEndUs = insertionEnd.toUs()
        val durationUs = duration.toUs()

        return String.format(
            Locale.US,
            "%-50s f:%10d-%9d t:%9d-%9d d:%d",
            mediaId,
            start.toUs(),
            end.toUs(),
            insertionTimeUs,
            insertionEndUs,
            durationUs
        )
    }

    fun translatePosition(position: TimeFraction): TimeFraction = position - absoluteInsertion
    override fun translateTs(timestamp: TimeFraction): TimeFraction = absoluteInsertion + timestamp

    /**
     * The range is half-open: a timestamp equal to end falls outside the clip.
     */
    override fun withinClip(timestamp: TimeFraction) = timestamp >= start && timestamp < end

    class FilePosition(
        val index: Int,
        val timing: Timing,
        val position: TimeFraction
    ) {
        /**
         * Initialised before the init block runs, because Kotlin runs property initialisers and
         * init blocks in declaration order, so require sees the translated value. A position
         * outside the clip throws IllegalArgumentException.
         */
        val timestamp: TimeFraction = timing.translatePosition(position)

        init {
            require(timing.withinClip(timestamp)) {
                String.format(Locale.US, "Position %d not within timing %s", position.toUs(), timing)
            }
        }

        override fun toString(): String {
            return String.format(
                Locale.US,
                "%d %s @ %d",
                index,
                timing,
                position.toUs()
            )
        }
    }

    /**
     * Orders by insertion, then by insertionEnd. Timings with the same insertion and insertionEnd
     * compare as 0 even when equals treats them as different.
     */
    override fun compareTo(other: Timing): Int {
        val primary = insertion.compareTo(other.insertion)

        return if (primary == 0) {
            insertionEnd.compareTo(other.insertionEnd)
        } else {
            primary
        }
    }
}
