/*
 * Holds the settings that MovementJsonAdapter reads and writes under the onMachineInfo key of a
 * Movement.
 */
package com.privovan.trainer.lib.data.models

import com.squareup.moshi.JsonClass

/**
 * Moshi code generation builds this class's adapter. Every parameter has a default, so any key
 * left out of the JSON takes the value given here, such as true for repStartsOnMin.
 */
@JsonClass(generateAdapter = true)
data class OnMachineInfo(
  val trainerArmsPulledAtSameTime: Boolean = false,
  val armAngle: String? = null,
  val cartHeight: String? = null,
  val accessory: String? = null,
  val repStartsOnMin: Boolean = true,
  val romWeightMode: Int? = null,
  val armAnglePosition: Int = 0,
  val armAngleFormulaSlope: Double = 0.0,
  val armAngleFormulaOffset: Double = 0.0,
  val cartHeightPosition: Int = 0,
  val cartHeightFormulaSlope: Double = 0.0,
  val cartHeightFormulaOffset: Double = 0.0,
  val armRotationPositions: List<Int> = emptyList(),
  val speedSmoothingSpan: Double? = null,
  val stdMultiplierTop: Double? = null,
  val stdMultiplierBottom: Double? = null,
  val minSpeedForTop: Double? = null,
  val maxSpeedForBottom: Double? = null,
  val minDistBetweenOppositeExtrema: Double? = null,
)
