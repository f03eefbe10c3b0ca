/*
 * Serialized names for tracked-wall detection progress, from not started to found.
 */
package com.privovan.ar.scene

enum class TrackedWallsState(val serialized: String) {
    NotStarted("notStarted"),
    NoWalls("noWalls"),
    HasWalls("hasWalls")
}
