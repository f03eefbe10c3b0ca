/*
 * Holds a timeline's identifiers, timestamp, approximate duration and playlist URL. Every field
 * has a default, so a Timeline can be built from partial data.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

data class Timeline
(
    val id: String = "",
    val workoutId: String? = null,
    val infoVidId: String? = null,
    val movementId: String? = null,
    val timestamp: Long = 0L,
    val approximateDuration: Long = 0L,
    val userId: String? = null,
    val masterPlaylistUrl: String? = null
) {
    companion object {
        const val SILENCE_MEDIA_ID = "8e27f76e-72bd-4c41-8a1b-52aab35cccb5"
    }
}
