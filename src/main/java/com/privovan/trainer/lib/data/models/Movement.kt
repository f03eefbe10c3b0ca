/*
 * Holds one exercise movement as read from JSON by Moshi: its names, muscle groups, body region,
 * family, flags for how it is performed, descriptions, media ids and optional on-machine details.
 */
package com.privovan.trainer.lib.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses the default for each field absent from the JSON, so a missing id
 * becomes an empty string, muscleGroups an empty list and each flag false. The JSON key sortOrder
 * is read into position, which is 0 when absent.
 */
@JsonClass(generateAdapter = true)
data class Movement(
    val id: String = "",
    val name: String? = null,
    val shortName: String? = null,
    val muscleGroups: List<String> = emptyList(),
    val bodyRegion: String? = null,
    val bodyRegionDisplay: String? = null,
    val baseOfSupport: String? = null,
    val pushPull: String? = null,
    val family: String? = null,
    val familyDisplay: String? = null,
    val inFreeLift: Boolean = false,
    val onMachine: Boolean = false,
    val countReps: Boolean = false,
    val isTwoSided: Boolean = false,
    val isBilateral: Boolean = false,
    val isAlternating: Boolean = false,
    val offMachineAccessory: String? = null,
    val descriptionHow: String? = null,
    val descriptionWhy: String? = null,
    val thumbnailMediaId: String? = null,
    val onMachineInfo: OnMachineInfo? = null,
    val imageAssetId: String? = null,
    @Json(name = "sortOrder")
    val position: Int = 0,
) {
    companion object {

    }
}
