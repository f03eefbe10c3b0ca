/*
 * Before uploading, trims stored recordings by age and total size when both limits are set, then
 * deletes directories under the working folder that IS_WORKOUTS_DIRECTORY or IS_EMPTY_DIRECTORY
 * match, and finally starts the workout set activity upload.
 */
package com.privovan.camera.upload

import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope

internal class StorageCleanupCoroutine(
    private val scope: CoroutineScope,
    private val uploader: WorkoutSetActivityRecordingUploaderImpl,
) {
    suspend operator fun invoke() {
        val maxAge = uploader.config.workoutUploadStorageMaxAgeMs
        val maxSize = uploader.config.workoutVideoStorageMaxSizeBytes

        // Cleanup storage only when both limits are configured
        if (maxAge > 0 && maxSize > 0) {
            try {
                uploader.cleanupStorage(
                    storageMaxTtl = maxAge.milliseconds,
                    storageMaxSize = maxSize
                )
            } catch (t: Throwable) {
                // A failed trim is logged and swallowed, so the directory sweeps and the upload
                // below still run.
                uploader.log.i(t, "Failed to cleanup storage")
            }
        }

        // Delete the matching folders below the working folder
        uploader.workingFolder
            .walk()
            .filter { UploadFileSelector.IS_WORKOUTS_DIRECTORY(it) as Boolean }
            .forEach(File::deleteRecursively)
        // This second walk starts fresh after the first deletion, so it sees the tree as that pass
        // left it.
        uploader.workingFolder
            .walk()
            .filter { UploadFileSelector.IS_EMPTY_DIRECTORY(it) as Boolean }
            .forEach(File::deleteRecursively)

        // After cleanup, run the upload
        uploader.uploadWorkoutSetActivities()
    }
}
