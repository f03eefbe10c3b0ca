/*
 * Performs one upload attempt for a set activity's recordings and turns the outcome into a
 * WorkManager result. A partial upload or a retryable UploadException returns retry and keeps the
 * local files, while success, a final failure or too many attempts deletes them.
 */
package com.privovan.camera.upload

import androidx.work.ListenableWorker.Result
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import java.io.File

suspend fun WorkoutSetActivityRecordingUploadWorker.uploadWorkoutSet(): Result {
    // Any failure reading input returns failure at once, before files are touched, because the
    // upload folder cannot be known.
    val (userId, setActivityId, rootUploadFolder) = try {
        val inputUserId = stringArg(inputData, "UserId")
        val inputSetActivityId = stringArg(inputData, "SetActivityId")
        Triple(
            inputUserId,
            inputSetActivityId,
            File(stringArg(inputData, "UploadWorkingFolder"), inputUserId),
        )
    } catch (e: Exception) {
        log.e(e, "Failed to get input data")
        return Result.failure()
    }

    val requestTag = WorkoutSetActivityRecordingUploadWorker.createUploadWorkerRequestTag(userId, setActivityId)
    val unfinishedWorkInfos = workManager.getWorkInfosByTagFlow(requestTag).first()
        .filter { !it.state.isFinished }
    // One unfinished entry with this tag is tolerated; two or more return failure without deleting
    // files.
    if (unfinishedWorkInfos.size > 1) {
        log.e("Multiple workers running for $requestTag detected, ids: ${unfinishedWorkInfos
            .joinToString { it.id.toString() }}")
        return Result.failure()
    }

    // runAttemptCount starts at 0, so values 0 to 9 are ten attempts, and the eleventh run, with
    // count 10, cleans up and stops.
    if (runAttemptCount > 9) {
        log.i("Upload failed after 10 attempts for setActivityId: $setActivityId userId: $userId")
        deleteAllSetActivityUploadFiles(rootUploadFolder, setActivityId)
        return Result.failure()
    }

    log.i("Uploading setActivityId: $setActivityId userId: $userId, attempt: $runAttemptCount")

    try {
        val (sourceVideoFile, uploadRecord) = resolveUploadRecord(rootUploadFolder, setActivityId)
        val isPartiallyUploaded = upload(uploadRecord, sourceVideoFile)
        return if (isPartiallyUploaded) {
            log.i("Partially uploaded setActivityId: $setActivityId, userId: $userId, will retry later")
            Result.retry()
        } else {
            log.i("Successfully uploaded all recordings for setActivityId: $setActivityId, userId: $userId")
            deleteAllSetActivityUploadFiles(rootUploadFolder, setActivityId)
            Result.success()
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        val newRunAttemptCount = runAttemptCount
        // Cancellation is rethrown with the files kept; otherwise only a retryable UploadException keeps the files for WorkManager to run this again.
        return if (e is UploadException && e.retryable) {
            log.w("Failed to upload setActivityId: $setActivityId, userId: $userId, runAttemptCount: $runAttemptCount, retrying...")
            Result.retry()
        } else {
            log.e(e, "Failed to upload setActivityId: $setActivityId, userId: $userId, runAttemptCount: $newRunAttemptCount")
            deleteAllSetActivityUploadFiles(rootUploadFolder, setActivityId)
            Result.failure()
        }
    }
}
