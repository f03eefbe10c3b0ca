/*
 * Starts recording a workout set: it first creates the session's working folder on the IO dispatcher, then starts the video
 * recorder and creates the pose logger if one is missing.
 */
package com.privovan.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartRecordingLambda(private val workoutSetSession: WorkoutSetSession) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val a = workoutSetSession
        // withContext suspends until the IO work finishes, so the recorder always starts after
        // that work.
        withContext(Dispatchers.IO, WorkingFolderCreator(a, null) as suspend CoroutineScope.() -> Boolean)
        a.log.d("Start recording workout for ${a.setId}")
        // The recorder uses the session's own scope, not the scope passed to invoke.
        a.workoutVideoRecorder.start(a.coroutineScope)
        // The logger is created only once per session, so calling this again keeps the existing
        // logger.
        if (a.poseDetectionDataLogger == null) {
            a.poseDetectionDataLogger = a.poseDetectionDataLoggerFactory.startLogging(
                a.setId, a.poseDetector.poses)
        }
    }
}
