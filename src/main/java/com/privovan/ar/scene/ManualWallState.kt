/*
 * Serialized string names for each step of manual wall placement.
 */
package com.privovan.ar.scene

enum class ManualWallState(val serialized: String) {
    NotStarted("notStarted"),
    NoMarker("noMarker"),
    MarkerReady("markerReady"),
    WallAdded("wallAdded")
}
