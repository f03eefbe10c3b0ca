/*
 * Schedules a WorkManager job that uploads one staged set once a network connection is available.
 * It first checks for unfinished work under the same tag and skips if any exists. The worker
 * receives the user, set and working folder through its input data, and a unique work name blocks
 * duplicates a second time.
 */
package com.privovan.camera.upload

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

internal suspend fun WorkoutSetActivityRecordingUploaderImpl.enqueueUpload(
    userId: String,
    setActivityId: String
) {
    val workManager = WorkManager.getInstance(context)
    val uploadWorkerRequestTag = WorkoutSetActivityRecordingUploadWorker.createUploadWorkerRequestTag(
        userId = userId,
        setActivityId = setActivityId
    )

    // Do not enqueue upload if previous upload is in progress
    val workInfos = workManager.getWorkInfosByTagFlow(uploadWorkerRequestTag).first()
    // Work that is enqueued, blocked or running counts as unfinished; succeeded, failed or
    // cancelled work does not block a new request.
    val uploadInProgress = workInfos.any { !it.state.isFinished }
    if (uploadInProgress) {
        log.w("WorkManager reports another upload with tag:$uploadWorkerRequestTag is in progress, skipping current upload")
        return
    }

    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    val request = OneTimeWorkRequest
        .Builder(WorkoutSetActivityRecordingUploadWorker::class.java)
        .apply {
            setInputData(
                workDataOf(
                    "UserId" to userId,
                    "SetActivityId" to setActivityId,
                    "UploadWorkingFolder" to uploadWorkingFolder.absolutePath
                )
            )
            setConstraints(constraints)
            // Retries back off exponentially from 10 seconds, so about 10s, 20s, then 40s.
            setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000L, TimeUnit.MILLISECONDS)
            addTag(uploadWorkerRequestTag)
        }
        .build()

    // With KEEP, an unfinished job under this unique name stays in place and the new request is
    // dropped, which covers a race between the tag check and this call.
    workManager.enqueueUniqueWork(
        "WorkoutRecUploader:$uploadWorkerRequestTag",
        ExistingWorkPolicy.KEEP,
        request
    )
}
