/*
 * Pairs a recorded video file with its recording intervals.
 */
package com.privovan.camera

import java.io.File

data class VideoRecording(
    val file: File,
    val recordingIntervals: List<LongRange>,
)
