/*
 * A value object for one detected body point. It holds its type, x/y/z coordinates, a visibility
 * score and a separate world-coordinate set with its own visibility.
 */
package com.privovan.posedetection

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The visibility property reads and writes the JSON key inFrameLikelihood rather than its own
 * name.
 */
@JsonClass(generateAdapter = true)
data class PoseLandmark(
    @Json(name = "type")
    val type: PoseLandmarkType,
    @Json(name = "x")
    val x: Float,
    @Json(name = "y")
    val y: Float,
    @Json(name = "z")
    val z: Float,
    @Json(name = "inFrameLikelihood")
    val visibility: Float,
    @Json(name = "worldX")
    val worldX: Float,
    @Json(name = "worldY")
    val worldY: Float,
    @Json(name = "worldZ")
    val worldZ: Float,
    @Json(name = "worldVisibility")
    val worldVisibility: Float,
) {
    /**
     * The empty companion gives other code a PoseLandmark.Companion receiver for extension
     * functions.
     */
    companion object
}
