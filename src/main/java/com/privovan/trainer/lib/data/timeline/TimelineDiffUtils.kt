/*
 * Maps a playback position from an old timeline onto a rebuilt one. Workout sets are matched by
 * their underlying set rather than by their timing, and video timings by media and bounds. The
 * offset inside the clip is then applied again. findStablePositionUs drives the work using the
 * equivalence helpers below. findWorkoutSetStart looks up a set's start by its id. Results are in
 * microseconds.
 */
package com.privovan.trainer.lib.data.timeline

import com.privovan.trainer.lib.timelinemodel.data.models.Section
import com.privovan.trainer.lib.timelinemodel.data.models.SectionName
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.data.models.WorkoutSetFull
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

/**
 * Finds the position in [newTimeline], in us, matching [currentPositionMs] in [oldTimeline].
 *
 * Looks for the last workout set started at the current position that also exists in the new
 * timeline. If the position is inside that set and inside a media timing, the same offset in an
 * equivalent media timing of the new timeline is used, else the start of the new set; if the
 * position is past the set, the end of the new set is used. Returns 0 if nothing matches.
 *
 * Using the UI VC as the source of truth
 */
internal fun findStablePositionUs(oldTimeline: TimelineFull?, newTimeline: TimelineFull, currentPositionMs: Long): Long {
    // With no previous timeline there is nothing to map from, so the result is 0.
    if (oldTimeline == null) { return 0 }

    // Milliseconds become a fraction over 1000; for example, 2500 ms is 2.5 s.
    val currentPosition = TimeFraction(currentPositionMs, 1000L)
    val oldMediaTiming = oldTimeline.videoTimings.timingAt(currentPosition)?.timing

    // Find all WorkoutSet sections in both timelines
    val oldWorkoutSections = oldTimeline.sections.filter { it.isName(SectionName.WorkoutSet) }
    val newWorkoutSections = newTimeline.sections.filter { it.isName(SectionName.WorkoutSet) }

    // takeWhile assumes the sections are ordered by start. Reversing the list tries the latest
    // started set first and falls back to earlier sets when a later one is absent from the new
    // timeline.
    val stableSection = oldWorkoutSections
        .takeWhile { it.start <= currentPosition }
        .asReversed()
        .asSequence()
        .mapNotNull { oldSection ->
            newWorkoutSections.findEquivalentByWorkoutSet(oldSection)?.let { oldSection to it }
        }
        .firstOrNull() ?: return 0

    val (oldSection, newSection) = stableSection

    // The offset path needs both the position inside the old set and a video timing covering it.
    // Otherwise the new set's end is used, for example when the position lies past the old set's
    // end.
    return if (oldSection.within(currentPosition) && oldMediaTiming != null) {
        // Offset into the old clip: a position of 12 s in a clip inserted at 10 s gives 2 s. An
        // equivalent clip inserted at 40 s then maps to 42 s, if that falls inside the new set.
        val currentMediaPositionInVC = currentPosition - oldMediaTiming.insertion
        newTimeline.videoTimings
            .asSequence()
            .filter { it.isContentEquivalent(oldMediaTiming) }
            .map { it.insertion + currentMediaPositionInVC }
            .filter { newSection.within(it) }
            .firstOrNull() ?: newSection.start
    } else {
        newSection.end
    }.toUs()
}

/**
 * Find a new section equivalent to a given section regardless of the timeline
 */
internal fun List<Section>.findEquivalentByWorkoutSet(section: Section): Section? {
    // Sections without a workout set never match.
    val workoutSet = section.workoutSet ?: return null
    return this.firstOrNull { workoutSet isEquivalentTo it.workoutSet }
}

/**
 * Returns the corresponding start time in UI VC of the Workout Set with the specified [workoutSetId]
 * if it exists in this Timeline as an us Long or null if the Workout Set is not found in this Timeline
 */
internal fun TimelineFull.findWorkoutSetStart(workoutSetId: String): Long? {
    // The first match wins when ids repeat. Sections not named WorkoutSet are skipped even if they
    // carry a set.
    return sections
        .firstOrNull { it.isName(SectionName.WorkoutSet) && it.workoutSet?.id == workoutSetId }
        ?.start
        ?.toUs()
}
// ----------------- Helper extension methods ----------------- //

/**
 * Returns `true` if this [WorkoutSetFull] is equal to [other] regardless of the timing.
 * (Contrary to Section.equals for instance)
 */
private infix fun WorkoutSetFull.isEquivalentTo(other: WorkoutSetFull?): Boolean {
    if (other == null) {
        return false
    }
    return this.workoutSet sameSet other.workoutSet
}

/**
 * Returns `true` if this [Timing] has the same media, start and end as [other].
 * (Contrary to Timing.equals for instance)
 */
internal fun Timing.isContentEquivalent(other: Timing): Boolean =
    mediaId == other.mediaId &&
            start == other.start &&
            end == other.end
