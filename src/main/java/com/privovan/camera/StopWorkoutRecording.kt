/*
 * Cancels the video and discards pose logs; clearing the logger lets a later start create another.
 */
package com.privovan.camera

internal suspend fun WorkoutSetSession.stopWorkoutRecording()
{
    log.d("Stop and discarding recording for $setId")
    workoutVideoRecorder.cancel()
    poseDetectionDataLogger?.discard()
    poseDetectionDataLogger = null
}
