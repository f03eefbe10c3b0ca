/*
 * Runs the worker's upload and maps the outcome to a WorkManager result: success when it
 * completes, retry for retryable upload failures, otherwise failure after the media is deleted.
 */
package com.privovan.camera

import androidx.work.ListenableWorker.Result

import kotlinx.coroutines.CancellationException

internal suspend fun UploadWorkoutMediaWorker.uploadMedia() : Result
{
    runCatching { doWorkInternal() }
            .onFailure { e ->
                if (e is UploadWorkoutMediaFailure && e.retry)
                {
                    log.w(e, "${e.message} Retrying...")
                    return Result.retry()
                }

                deleteMediaQuetly()

                if (e is CancellationException)
                {
                    log.d("Uploading media was canceled, inputData: $inputData")
                }
                else {
                    log.e(e, e.message)
                }

                return Result.failure()
            }

    return Result.success()
}
