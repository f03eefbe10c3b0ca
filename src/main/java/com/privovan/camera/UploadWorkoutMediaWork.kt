/*
 * Adapts the worker's upload routine to WorkManager results. The returned upload id is passed on
 * as output data, and a failure flagged for retry reschedules the work. Any other failure,
 * including cancellation, removes the media before failing.
 */
package com.privovan.camera

import androidx.work.ListenableWorker
import androidx.work.workDataOf
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * Runs the media upload of the worker and maps its outcome to a work result: success carries
 * the upload id, an [UploadWorkoutMediaFailure] asking for a retry retries, and anything else
 * deletes the media and fails.
 */
internal suspend fun UploadWorkoutMediaInitializeWorker.UploadWorkoutMediaWork(): ListenableWorker.Result =
    coroutineScope {
        // runCatching also catches CancellationException, so cancellation lands in onFailure
        // instead of propagating.
        runCatching { doWorkInternal() }.fold(
            onSuccess = { uploadId -> ListenableWorker.Result.success(workDataOf("upload_id" to uploadId)) },
            onFailure = { throwable ->
                if (throwable is UploadWorkoutMediaFailure && throwable.retry) {
                    log.w(throwable, "${throwable.message} Retrying...")
                    ListenableWorker.Result.retry()
                } else {
                    // Runs before logging, so the media is removed on every failure that is not
                    // retried.
                    deleteMediaQuetly()
                    when (throwable) {
                        is CancellationException -> {
                            log.d("Uploading media was canceled, inputData: $inputData")
                        }
                        else -> log.e(throwable, throwable.message)
                    }
                    ListenableWorker.Result.failure()
                }
            }
        )
    }
