/*
 * Supplies Moshi with @FromJson and @ToJson conversion methods that sit on top of other adapters.
 * TimeFraction travels as a string through TimeFractionConverter, TimelineFull is read and written
 * through the flat TimelineFullResponse shape, and WorkoutSetFull through WorkoutSet. Moshi calls
 * each method after reading, or before writing, the delegate type, once this object is added to a
 * Moshi builder.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.privovan.trainer.lib.timelinemodel.data.converters.TimeFractionConverter
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

object TimelineModelsJsonAdapter {
    @FromJson
    fun timeFractionFromJson(timeFraction: String): TimeFraction {
        return TimeFractionConverter.fractionFromString(timeFraction)
    }

    @ToJson
    fun timeFractionToJson(timeFraction: TimeFraction): String? {
        return TimeFractionConverter.fractionToString(timeFraction)
    }

    /**
     * Absent lists become empty, so TimelineFull never holds null collections. Sections are sorted
     * by their natural order, so the result does not depend on their order in the JSON.
     */
    @FromJson
    fun timelineFullFromJson(response: TimelineFullResponse): TimelineFull {
        with(response) {
            return TimelineFull(
                timeline = Timeline(
                    id = id,
                    workoutId = workoutId,
                    infoVidId = infoVidId,
                    approximateDuration = approximateDuration,
                    userId = userId,
                    masterPlaylistUrl = masterPlaylistUrl
                ),
                audioTimings = TimingList(audioTimings.orEmpty()),
                videoTimings = TimingList(videoTimings.orEmpty()),
                sections = sections.orEmpty().sorted(),
                mediaIds = mediaIds.orEmpty()
            )
        }
    }
    
    @ToJson
    fun timelineFullToJson(timeline: TimelineFull): TimelineFullResponse {
        return TimelineFullResponse(
            id = timeline.timeline.id,
            workoutId = timeline.timeline.workoutId,
            infoVidId = timeline.timeline.infoVidId,
            approximateDuration = timeline.timeline.approximateDuration,
            userId = timeline.timeline.userId,
            masterPlaylistUrl = timeline.timeline.masterPlaylistUrl,
            
            audioTimings = timeline.audioTimings,
            videoTimings = timeline.videoTimings,
            sections = timeline.sections,

            mediaIds = timeline.mediaIds
        )
    }

    /**
     * The second WorkoutSetFull argument is always null for values read from JSON.
     */
    @FromJson
    fun workoutSetFullFromJson(workoutSet: WorkoutSet): WorkoutSetFull {
        return WorkoutSetFull(workoutSet, null)
    }

    @ToJson
    fun workoutSetFullToJson(workoutSetFull: WorkoutSetFull): WorkoutSet? {
        return workoutSetFull.workoutSet
    }
}
