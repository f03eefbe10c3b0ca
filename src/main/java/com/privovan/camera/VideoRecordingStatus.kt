/*
 * Models recording states as a sealed hierarchy, so a when over it can be exhaustive; only
 * InProgress carries data, its start time, and every state exposes a fixed name.
 */
package com.privovan.camera

sealed class VideoRecordingStatus {
    abstract val name: String

    object Idle : VideoRecordingStatus() {
        override val name: String = "Idle"
    }
    class InProgress(val startTimeMs: Long) : VideoRecordingStatus() {
        override val name: String = "InProgress"
    }
    object Completed : VideoRecordingStatus() {
        override val name: String = "Completed"
    }
    object Failed : VideoRecordingStatus() {
        override val name: String = "Failed"
    }
    object Paused : VideoRecordingStatus() {
        override val name: String = "Paused"
    }
}
