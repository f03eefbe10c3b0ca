package com.privovan.trainer.lib.data.models

import app.playback.analytics.stream.position.StreamPosition

/**
 * Lookups and media sets are lazy and computed once, so later changes to medias do not affect them
 * after first use.
 */
data class Timeline(
    val timeline: TimelineMeta,
    val audioTimings: TimingList = TimingList(),
    val videoTimings: TimingList = TimingList(),
    val sections: List<Section> = emptyList(),
    val mediaIds: List<String> = emptyList(),
    var medias: List<Media> = emptyList()
) {
    // -- Cross-media lookups (lazy) -------------------------------------------
    private val mediaById by lazy { medias.associateBy { it.id } }

    // -- Stream positions -----------------------------------------------------
    /** End of the last video timing, or zero if there is no video timing */
    val endPosition: StreamPosition by lazy {
        // Assumes video timings are sorted by insertion, so the last entry holds the furthest end.
        videoTimings.lastOrNull()?.insertionEnd ?: StreamPosition.zero
    }

    /** Total duration of the timeline */
    val totalDuration: Long by lazy { endPosition.toLong() }

    // -- Media Groups (computed sets) -----------------------------------------
    /** Audio media referenced by audio timings and sections, plus one fixed media id */
    val audioMedias: Set<Media> by lazy {
        // The fixed media id is always part of the candidates but only appears in the set if
        // medias contains it.
        val timingIds =
            audioTimings.map { it.mediaId } + "8e27f76e-72bd-4c41-8a1b-52aab35cccb5"
        // Sections without an audio timing are skipped rather than failing.
        val sectionIds = sections.mapNotNull { it.audioTiming?.mediaId }
        (timingIds + sectionIds)
            .distinct()
            .mapNotNull { mediaById[it] }
            .toSet()
    }

    /** Video media */
    val videoMedias: Set<Media> by lazy {
        // Ids with no matching media are dropped, so the set can be smaller than the number of
        // distinct ids.
        videoTimings
            .map { it.mediaId }
            .distinct()
            .mapNotNull { mediaById[it] }
            .toSet()
    }

    override fun toString(): String {
        return "Timeline: d:${totalDuration}"
    }
}
