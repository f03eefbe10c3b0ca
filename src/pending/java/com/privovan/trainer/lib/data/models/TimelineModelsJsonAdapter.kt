/*
 * Supplies Moshi adapter methods that map JSON shapes to app models. TimeFraction is carried as a
 * string through FractionCodec, the full timeline response maps to and from a TimelineBundle, and
 * WorkoutSet maps to and from WorkoutSetFull. Moshi reads each method's declared parameter type
 * with its own adapter and then calls the method.
 */
package com.privovan.trainer.lib.data.models

import e.n.c.c.codec.FractionCodec
import app.playback.analytics.time.model.TimeFraction
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object TimelineModelsJsonAdapter {
    @FromJson
    fun timeFractionFromJson(timeFraction: String): TimeFraction = FractionCodec.parseFraction(timeFraction)

    @ToJson
    fun timeFractionToJson(timeFraction: TimeFraction): String = FractionCodec.formatFraction(timeFraction)

    /**
     * Null or missing lists become empty, so writing the bundle back yields empty arrays where the
     * input had nulls.
     */
    @FromJson
    fun timelineFullFromJson(response: TimelineFullResponse): TimelineBundle = TimelineBundle(
        timeline = Timeline(
            id = response.id,
            workoutId = response.workoutId,
            infoVidId = response.infoVidId,
            approximateDuration = response.approximateDuration,
            userId = response.userId,
        ),
        audioTimings = TimingList(response.audioTimings ?: emptyList()),
        videoTimings = TimingList(response.videoTimings ?: emptyList()),
        sections = response.sections.orEmpty().toList(),
        mediaIds = response.mediaIds ?: emptyList(),
    )

    @ToJson
    fun timelineFullToJson(timeline: TimelineBundle): TimelineFullResponse = TimelineFullResponse(
        id = timeline.timeline.id,
        workoutId = timeline.timeline.workoutId,
        infoVidId = timeline.timeline.infoVidId,
        approximateDuration = timeline.timeline.approximateDuration,
        userId = timeline.timeline.userId,
        audioTimings = timeline.audioTimings,
        videoTimings = timeline.videoTimings,
        mediaIds = timeline.mediaIds,
        sections = timeline.sections,
    )

    /**
     * The second WorkoutSetFull argument is always null on reading, and workoutSetFullToJson
     * writes only workoutSet, so that value never reaches JSON.
     */
    @FromJson
    fun workoutSetFullFromJson(workoutSet: WorkoutSet): WorkoutSetFull = WorkoutSetFull(workoutSet, null)

    @ToJson
    fun workoutSetFullToJson(workoutSetFull: WorkoutSetFull): WorkoutSet = workoutSetFull.workoutSet
}
