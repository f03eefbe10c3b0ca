/*
 * Starts recording a workout set: it prepares the working folder on the IO dispatcher, starts the
 * video recorder and begins pose logging.
 */
package com.privovan.camera

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WorkoutSetSession.startWorkoutRecording()
{
    withContext(Dispatchers.IO) {
        workingFolder.mkdirs()
    }

    log.d("Start recording workout for $setId")
    workoutVideoRecorder.start(coroutineScope)

    // The null check stops a repeated start from creating a second pose logger for the same set.
    if (poseDetectionDataLogger == null)
    {
        poseDetectionDataLogger = poseDetectionDataLoggerFactory.startLogging(setId, poseDetector.poses)
    }
}
