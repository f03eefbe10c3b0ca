/*
 * Keeps pose logging in step with video recording: it resumes the logger from the recording's
 * start time and pauses it with the video.
 */
package com.privovan.camera

internal class RecordingStatusLambda(private val workoutSetSession: WorkoutSetSession) :
    suspend (VideoRecordingStatus) -> Unit {
    override suspend fun invoke(status: VideoRecordingStatus) {
        when (status) {
            is VideoRecordingStatus.InProgress -> {
                workoutSetSession.poseDetectionDataLogger?.resume(status.startTimeMs)
            }
            VideoRecordingStatus.Paused -> {
                workoutSetSession.poseDetectionDataLogger?.pause()
            }
            else -> { }
        }
    }
}
