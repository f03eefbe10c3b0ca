/*
 * Holds per-movement machine settings read from JSON by a Moshi adapter, with each field mapped to
 * the key named in its annotation. Keys missing from the JSON take the Kotlin defaults, so an
 * empty object still gives a full instance. The resistance type is worked out once, when the
 * object is built, from its string key.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Some defaults depend on other fields: the burnout, chains, eccentric and smart-flex flags
 * default to the value of spotterDisabled. For example, JSON with spotterDisabled true and no
 * chainsDisabled key gives chainsDisabled true, but an explicit chainsDisabled false stays false.
 * A JSON null for requiresWeightThresholdWarning gives null, not false. resistanceType lies
 * outside the primary constructor, so data-class equals, hashCode, toString and copy ignore it,
 * and copy works it out again from resistanceTypeKey.
 */
@JsonClass(generateAdapter = true)
data class OnMachineInfo(
    @Json(name = "trainerArmsPulledAtSameTime")
    val trainerArmsPulledAtSameTime: Boolean = false,
    @Json(name = "armAngle")
    val armAngle: String? = null,
    @Json(name = "cartHeight")
    val cartHeight: String? = null,
    @Json(name = "accessory")
    val accessory: String? = null,
    @Json(name = "repStartsOnMin")
    val repStartsOnMin: Boolean = true,
    @Json(name = "romWeightMode")
    val romWeightMode: Int? = null,

    // Arm angle position and formula
    @Json(name = "armAnglePosition")
    val armAnglePosition: Int = 0,
    @Json(name = "armAngleFormulaSlope")
    val armAngleFormulaSlope: Double = 0.0,
    @Json(name = "armAngleFormulaOffset")
    val armAngleFormulaOffset: Double = 0.0,

    // Cart height position and formula
    @Json(name = "cartHeightPosition")
    val cartHeightPosition: Int = 0,
    @Json(name = "cartHeightFormulaSlope")
    val cartHeightFormulaSlope: Double = 0.0,
    @Json(name = "cartHeightFormulaOffset")
    val cartHeightFormulaOffset: Double = 0.0,

    // Arm rotation positions
    @Json(name = "armRotationPositions")
    val armRotationPositions: List<Int> = emptyList(),

    @Json(name = "speedSmoothingSpan")
    val speedSmoothingSpan: Double? = null,
    @Json(name = "stdMultiplierTop")
    val stdMultiplierTop: Double? = null,
    @Json(name = "stdMultiplierBottom")
    val stdMultiplierBottom: Double? = null,
    @Json(name = "minSpeedForTop")
    val minSpeedForTop: Double? = null,
    @Json(name = "maxSpeedForBottom")
    val maxSpeedForBottom: Double? = null,
    @Json(name = "minDistBetweenOppositeExtrema")
    val minDistBetweenOppositeExtrema: Double? = null,

    // Disabled features
    @Json(name = "spotterDisabled")
    val spotterDisabled: Boolean = false,
    @Json(name = "dropSetsDisabled")
    val dropSetsDisabled: Boolean = false,
    @Json(name = "burnoutDisabled")
    val burnoutDisabled: Boolean = spotterDisabled,
    @Json(name = "chainsDisabled")
    val chainsDisabled: Boolean = spotterDisabled,
    @Json(name = "eccentricDisabled")
    val eccentricDisabled: Boolean = spotterDisabled,
    @Json(name = "smartFlexDisabled")
    val smartFlexDisabled: Boolean = spotterDisabled,
    @Json(name = "autoWeightOffDisabled")
    val autoWeightOffDisabled: Boolean = true,

    // Arm positions configuration
    @Json(name = "armPositions")
    val armPositions: List<ArmPosition>? = null,

    // Resistance type
    @Json(name = "resistanceType")
    val resistanceTypeKey: String = ResistanceType.Standard.serverKey,

    // Weight threshold warning
    @Json(name = "requiresWeightThresholdWarning")
    val requiresWeightThresholdWarning: Boolean? = false
) {
    // Derived property
    val resistanceType: ResistanceType = ResistanceType.fromServerKey(resistanceTypeKey)
}
