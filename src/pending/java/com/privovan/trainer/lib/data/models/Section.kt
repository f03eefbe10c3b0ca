/*
 * Models one section of a timeline, read from JSON through annotated key names, with defaults for
 * missing keys. Sections order by their time span, so a sorted list runs chronologically.
 */
package com.privovan.trainer.lib.data.models

import app.playback.analytics.stream.position.StreamPosition
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Section(
    val timelineId: String = "",
    @Json(name = "id") val sectionId: String = "",
    @Json(name = "name") val serverName: String = "",
    @Json(name = "start") val start: StreamPosition = StreamPosition.zero(),
    @Json(name = "end") val end: StreamPosition = StreamPosition.zero(),
    val position: Int = 0,
    @Json(name = "title") val title: String? = null,
    @Json(name = "subtitle") val subtitle: String? = null,
    @Json(name = "intValue") val intValue: Int? = null,
    @Json(name = "trigger") val trigger: String? = null,
    @Json(name = "clientTriggerId") val clientTriggerId: String? = null,
    @Json(name = "audioTiming") val audioTiming: Timing? = null,
    val priority: Int = 0,
    val workoutSetId: String? = null
) : Comparable<Section> {
    /**
     * Because it is declared in the body, it is left out of the data class's equals, hashCode,
     * copy and componentN functions.
     */
    @Json(name = "workoutSet")
    var workoutSet: WorkoutSetFull? = null

    /**
     * Return this section's duration (i.e. end minus start).
     */
    @delegate:Transient
    val duration by lazy { end - start }

    // Returns the parsed WorkoutFeature from the raw `name` field.
    @delegate:Transient
    val parsedName: WorkoutFeature by lazy {
        WorkoutFeature.from(serverName)
    }

    /**
     * Ordering ignores timelineId, position, priority and the optional fields, so two sections
     * that agree on start, end, parsed name and sectionId compare as 0.
     */
    override fun compareTo(other: Section): Int {
        var result = start.compareTo(other.start)
        // The operands are reversed here: for equal starts, a section ending at 20 sorts before
        // one ending at 10.
        if (result == 0) {
            // prioritize a longer duration
            result = other.end.compareTo(end)
        }
        if (result == 0) {
            result = parsedName.compareTo(other.parsedName) 
        }
        if (result == 0) {
            // Last-ditch alphabetical ordering to get a total order
            result = sectionId.compareTo(other.sectionId)
        }
        return result
    }
}
