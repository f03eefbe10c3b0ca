/*
 * Schedules a background upload for one user and set activity unless one is already pending. It
 * looks up work tagged with the key from createUploadWorkerRequestTag and returns if any of it is
 * unfinished. Otherwise it enqueues a one-time worker request that carries the IDs and the upload
 * folder path and waits for a connected network.
 */
package com.privovan.camera.upload

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

private class UploadEnqueueCoroutine(
    private val uploader: WorkoutSetActivityRecordingUploaderImpl,
    private val userId: String,
    private val setActivityId: String,
) {
    suspend operator fun invoke() {
        val workManager = WorkManager.getInstance(uploader.context)
        val uploadWorkerRequestTag =
            WorkoutSetActivityRecordingUploadWorker.createUploadWorkerRequestTag(userId, setActivityId)
        // first() takes a single snapshot of the tagged work list; it does not follow later
        // changes.
        val workInfos = workManager.getWorkInfosByTagFlow(uploadWorkerRequestTag)
            .first()

        // We search the state of all worker requests and check if an upload with the same tag is already in progress.
        for (workInfo in workInfos) {
            if (workInfo.state.isFinished.not()) {
                uploader.log.w("WorkManager reports another upload with tag:$uploadWorkerRequestTag is in progress, skipping current upload")
                return
            }
        }

        // If we don't have another "same" upload in progress we create a work request for WorkManager
        // to take care of it
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // These keys must match the ones the worker reads from its input data.
        val inputData = workDataOf(
            "UserId" to userId,
            "SetActivityId" to setActivityId,
            "UploadWorkingFolder" to uploader.uploadWorkingFolder.absolutePath,
        )
        val request = OneTimeWorkRequestBuilder<WorkoutSetActivityRecordingUploadWorker>()
            .setConstraints(constraints)
            .setInputData(inputData)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000L, TimeUnit.MILLISECONDS)
            .addTag(uploadWorkerRequestTag)
            .build()

        // With KEEP, an unfinished work of the same unique name is left in place, so an enqueue
        // that gets past the tag check above is dropped instead of replacing it.
        workManager.enqueueUniqueWork(
            "WorkoutRecUploader:$uploadWorkerRequestTag",
            ExistingWorkPolicy.KEEP,
            request
        )
    }
}
