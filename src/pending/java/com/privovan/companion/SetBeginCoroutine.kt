/*
 * Turns a set-begin method call into onSetBegin, reading the set ID and pose-estimation encoding
 * from the call's arguments.
 */
package com.privovan.companion

import com.privovan.companion.flutter.MethodCallScope

private class SetBeginCoroutine(private val plugin: FormCameraPlugin) {
    suspend operator fun invoke(
        scope: MethodCallScope,
        workoutId: String?,
        userId: String?,
        exerciseId: String?,
        recordingDisabled: Boolean,
        ignored: Boolean?
    ) {
        // A missing argument becomes an empty string rather than null.
        val setId = scope.argument<String>("setId") ?: ""
        val poseEstimationEncoding = scope.argument<String>("poseEstimationEncoding") ?: ""
        // shouldRecordVideo is the inverse of recordingDisabled, so false there means the set is
        // recorded.
        plugin.onSetBegin(
            setId = setId,
            workoutId = workoutId,
            userId = userId,
            exerciseId = exerciseId,
            poseEstimationEncoding = poseEstimationEncoding,
            shouldRecordVideo = recordingDisabled.not()
        )
    }
}
