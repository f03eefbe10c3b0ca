/*
 * Arm angle and user height bounds read through Moshi. userHeightRange is a closed range from min
 * to max height, built once per instance and excluded by Room, and it is empty when min exceeds
 * max.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import androidx.annotation.Keep
import androidx.room.Ignore
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ArmPosition(
    @Json(name = "armAnglePosition")
    val armAnglePosition: Int,
    @Json(name = "armExtended")
    val isArmExtended: Boolean? = null,
    @Json(name = "minUserHeight")
    val minUserHeight: Float,
    @Json(name = "maxUserHeight")
    val maxUserHeight: Float
) {
    @Ignore
    val userHeightRange = minUserHeight..maxUserHeight
}
