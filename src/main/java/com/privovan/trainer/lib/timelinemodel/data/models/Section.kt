/*
 * Models one interval of a timeline in TimeFraction coordinates, serialized under the annotated
 * field names. It can also be built from a SectionName through a secondary constructor that checks
 * its bounds. Sections sort by start, then by later end, then by name, then by id. Position
 * queries treat the interval as half-open. The duration and the SectionName are derived once and
 * cached.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

/**
 * A [Section] represents an interval of a timeline using fractional ([TimeFraction]) coordinates.
 *
 * @property timelineId timeline id to which this belongs
 * @property sectionId unique id for this section
 * @property serverName name of the section.
 * @property start the [TimeFraction] from start that this Section starts or "begins" in the timeline.
 * @property end the [TimeFraction] from start that this Section has its boundary "end" on.
 * @property title title for this Section.
 * @property subtitle subtitle for this Section.
 * @property intValue optional integer data for this Section.
 * @property fractionValue optional [TimeFraction] value
 * @property workoutSet the workout set that contains this section
 */
@JsonClass(generateAdapter = true)
data class Section(
    @Json(name = "timelineId")
    val timelineId: String = "",
    @Json(name = "id")
    val sectionId: String = "",
    @Json(name = "name")
    val serverName: String = "",
    @Json(name = "start")
    val start: TimeFraction = TimeFraction.ZERO,
    @Json(name = "end")
    val end: TimeFraction = TimeFraction.ZERO,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "subtitle")
    val subtitle: String? = null,
    @Json(name = "intValue")
    val intValue: Int? = null,
    @Json(name = "trigger")
    val trigger: String? = null,
    @Json(name = "clientTriggerId")
    val clientTriggerId: String? = null,
    @Json(name = "clientTriggerGroupId")
    val clientTriggerGroupId: String? = null,
    @Json(name = "audioTiming")
    val audioTiming: Timing? = null,
    @Json(name = "priority")
    val priority: Int = 0,
    @Json(name = "fractionValue")
    val fractionValue: TimeFraction? = null,
    @Json(name = "workoutSet")
    val workoutSet: WorkoutSetFull? = null,
    @Json(name = "workoutSetId")
    val workoutSetId: String? = workoutSet?.id,
) : Comparable<Section> {
    /**
     * Leaves timelineId and sectionId empty and lets workoutSetId default to workoutSet?.id. With
     * end omitted, it equals start, which gives a zero-length section.
     */
    constructor(
        name: SectionName,
        start: TimeFraction = TimeFraction.ZERO,
        end: TimeFraction = start,
        workoutSet: WorkoutSetFull? = null,
        title: String? = null,
        subtitle: String? = null,
        intValue: Int? = null,
        priority: Int = 0,
        trigger: String? = null,
    ) : this(
        serverName = name.serverName,
        start = start,
        end = end,
        title = title,
        subtitle = subtitle,
        intValue = intValue,
        workoutSet = workoutSet,
        priority = priority,
        trigger = trigger,
    ) {
        // Throws IllegalArgumentException when end precedes start. The primary constructor
        // performs no such check.
        require(start <= end) { "Section end $end less than start $start" }
    }

    // -- Ordering: start, then end (later first), then name, then section id ---

    override fun compareTo(other: Section): Int {
        var result = start.compareTo(other.start)
        if (result == 0) {
            // The operands are reversed so that the longer section sorts first. For two sections
            // starting at 0 and ending at 4 and 2, the 0–4 section comes first.
            result = other.end.compareTo(end)
        }
        if (result == 0) {
            // Compares the looked-up SectionName values, not the serverName strings.
            result = name.compareTo(other.name)
        }
        if (result == 0) {
            // The id is the final tiebreak, so the result is 0 only when the id also matches.
            return sectionId.compareTo(other.sectionId)
        }
        return result
    }

    // -- Section time section ---

    fun within(position: TimeFraction): Boolean = start <= position && position < end

    /**
     * Lets callers write `position in section`. A position equal to end is not contained.
     */
    operator fun contains(position: TimeFraction) = within(position)

    /**
     * Returns the fractional (0F-1F) from [start] to the end of the section given [position]. Example: in a 4
     * fractional TimeFraction Section, if [position] is `2.0`, then elapsedFrac is `2.0` / `4.0` or `0.5`
     */
    fun elapsedFrac(position: TimeFraction): Float =
        if (within(position) && duration != TimeFraction.ZERO) {
            (position - start).toFloat() / duration.toFloat()
        } else {
            // Covers positions outside the section and zero-length sections, which would otherwise
            // divide by zero. In a 0–4 section, position 4 yields 0F, not 1F.
            0F
        }

    /**
     * Computed on first access and then reused, since start and end never change.
     */
    val duration: TimeFraction by lazy { end - start }

    val endUs: Long by lazy { end.toUs() }

    /**
     * Looked up on first access and reused by compareTo and isName.
     */
    val name: SectionName by lazy { SectionName.forServerName(serverName) }

    /**
     * Throws NullPointerException when fractionValue is null.
     */
    val requireFractionValue: TimeFraction get() = fractionValue!!

    /**
     * Matches on the derived name, so any serverName that looks up to sectionName counts.
     */
    fun isName(sectionName: SectionName): Boolean = name == sectionName
}
