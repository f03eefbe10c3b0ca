/*
 * Holds one parsed workout timeline with its timings, sections and media, and derives media sets,
 * durations and section lookups from them. Lazy values are computed once on first read, so medias
 * must be set before any of them is read; a later reassignment is not reflected.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.privovan.trainer.lib.data.timeline.TimingSortKeyFunction
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

@JsonClass(generateAdapter = true)
data class TimelineFull(
    val timeline: Timeline,
    val audioTimings: TimingList = TimingList(),
    val videoTimings: TimingList = TimingList(),
    val sections: List<Section> = emptyList(),
    val mediaIds: List<String> = emptyList(),
    var medias: List<Media> = emptyList(),
) {
    @Json(ignore = true)
    val audioMedia: Set<Media> by lazy {
        // Timings with no matching media are dropped, and toSet keeps first-seen order, so ids a,
        // b, a give {a, b}.
        audioTimings.getSortedTimings().mapNotNull { mediaLookup[it.mediaId] }.toSet()
    }

    @Json(ignore = true)
    val videoMedia: Set<Media> by lazy {
        videoTimings.getSortedTimings().mapNotNull { mediaLookup[it.mediaId] }.toSet()
    }

    @Json(ignore = true)
    val mediaLookup: Map<String, Media> by lazy {
        // When two medias share an id, associateBy keeps the last one.
        medias.associateBy { it.id }
    }

    @Json(ignore = true)
    val durationUs: Long by lazy {
          // Is zero when there are no sections; toString reads this
          // value too.
          sections.maxOfOrNull { it.endUs } ?: 0L
    }

    @Json(ignore = true)
    val preciseDuration: TimeFraction by lazy {
        // Uses the latest media end fraction, and falls back to the section-based duration only
        // when there are no medias.
        if (medias.isNotEmpty()) {
            medias.maxOf { it.endFrac }
        } else {
            TimeFraction(durationUs)
        }
    }

    // A media ends where the last timing that plays it ends.
    private val Media.endFrac: TimeFraction
        get() = (audioTimings + videoTimings).filter { it.mediaId == id }.maxOfOrNull { it.insertionEnd }
            ?: TimeFraction.ZERO

    // Insertion point of a probe section starting at the given position.
    private fun findSectionInsertionIndex(
        position: TimeFraction,
        sectionName: SectionName
    ): Int {
        val futureSection = Section(sectionName, position, TimeFraction(Int.MAX_VALUE))
        // A negative search result r marks insertion point -r - 1, so r = -3 gives index 2, where
        // the forward scan starts.
        return -sections.binarySearch(futureSection) - 1
    }

    fun findNextSectionAfter(position: TimeFraction, sectionName: SectionName): Section? {
        val index = findSectionInsertionIndex(position, sectionName)
        for (i in index until sections.size) {
           if (sectionName == sections[i].name) {
               return sections[i]
           }
        }
        return null
    }

    fun findNextSectionBefore(position: TimeFraction, sectionName: SectionName): Section? {
        val fakeSection = TimingSortKeyFunction(position, 1)
        // This gives the index just before the insertion point, so a result of -4 gives 2; an
        // insertion point of 0 gives -1 and null is returned.
        val index = -sections.binarySearch { fakeSection.invoke(it) as Int } - 2
        for (i in index downTo 0) {
            if (sectionName == sections[i].name) {
                return sections[i]
            }
        }
        return null
    }

    @Json(ignore = true)
    val isSilent get() = audioTimings.isEmpty() && sections.none {it.isName(
        SectionName.TriggeredAudio) }

    override fun toString(): String = "Timeline: d:$durationUs"
}
