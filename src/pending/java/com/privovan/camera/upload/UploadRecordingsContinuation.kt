/*
 * Runs one upload attempt for a set activity's recordings and maps the outcome to failure, retry
 * or success. Input is read first, then the duplicate-worker and attempt-limit checks run, then
 * the upload itself. Recording files are deleted whenever the work ends for good, and kept
 * whenever a retry is requested.
 */
package com.privovan.camera.upload

import kotlinx.coroutines.flow.first
import o8.Failure
import o8.Result
import o8.Retry
import java.io.File

/** Uploads the pending recordings of one set activity and maps the outcome to a work result. */
suspend fun WorkoutSetActivityRecordingUploadWorker.uploadRecordings(): Result {
    // These are declared outside the try so that each is assigned once inside it. If any input is
    // missing, Failure is returned before any cleanup, because the folder to clean is not known
    // yet.
    val userId: String
    val setActivityId: String
    val userFolder: File
    try {
        userId = stringArg(inputData, "UserId")
        setActivityId = stringArg(inputData, "SetActivityId")
        val uploadWorkingFolder = stringArg(inputData, "UploadWorkingFolder")
        // The per-user folder is <UploadWorkingFolder>/<UserId>.
        userFolder = File(uploadWorkingFolder, userId)
    } catch (exception: Exception) {
        log.e(exception, "Failed to get input data")
        return Failure()
    }
    val uploadWorkTag = WorkoutSetActivityRecordingUploadWorker.createUploadWorkerRequestTag(
        userId,
        setActivityId,
    )
    val existingWorkersFlow = workManager.b(uploadWorkTag)
    // Only the first emission is used, as a one-time snapshot of the work with this tag.
    val workInfo = existingWorkersFlow.first()
    val uploadWorkers = workInfo.filter { it.state.isFinished.not() }
    // The running worker counts as unfinished itself, so a size above 1 means another unfinished
    // worker shares the tag. In that case Failure is returned and the files are left in place.
    if (uploadWorkers.size > 1) {
        log.e(
            "Multiple workers running for $uploadWorkTag detected, ids: ${
                uploadWorkers.joinToString { it.id.toString() }
            }",
        )
        return Failure()
    }
    // runAttemptCount starts at 0, so a value above 9 means ten attempts have already run.
    if (runAttemptCount > 9) {
        log.i("Upload failed after 10 attempts for setActivityId: $setActivityId userId: $userId")
        deleteAllSetActivityUploadFiles(userFolder, setActivityId)
        return Failure()
    }
    log.i("Uploading setActivityId: $setActivityId userId: $userId, attempt: $runAttemptCount")
    try {
        val (uploadFile, upload) = resolveUploadRecord(userFolder, setActivityId)
        val isPartial = upload(upload, uploadFile)
        // A partial upload keeps the files so the next attempt can continue from them.
        if (isPartial) {
            log.i("Partially uploaded setActivityId: $setActivityId, userId: $userId, will retry later")
            return Retry()
        }
        log.i("Successfully uploaded all recordings for setActivityId: $setActivityId, userId: $userId")
        deleteAllSetActivityUploadFiles(userFolder, setActivityId)
        return Result.a()
    } catch (exception: Exception) {
        // Only a retryable UploadException leads to Retry, with the files kept. Every other
        // exception deletes the set activity's files and ends the work.
        if (exception is UploadException && exception.retryable) {
            log.w("Failed to upload setActivityId: $setActivityId, userId: $userId, runAttemptCount: $runAttemptCount, retrying...")
            return Retry()
        }
        log.e(
            exception,
            "Failed to upload setActivityId: $setActivityId, userId: $userId, runAttemptCount: $runAttemptCount",
        )
        deleteAllSetActivityUploadFiles(userFolder, setActivityId)
        return Failure()
    }
}
