/*
 * Uploads one recorded workout media file to a per-user endpoint as a WorkManager job. doWork
 * moves to the IO dispatcher, reads every input through stringParam, builds a URL whose last path
 * segment depends on FileType, and POSTs the file with a matching content type and a DeviceId
 * header. A successful response deletes the file. An UploadWorkoutMediaFailure carries a
 * retry flag that chooses between asking WorkManager to retry and deleting the file before
 * reporting failure. The Factory passes its OkHttpClient into each worker it builds.
 */
package com.privovan.camera

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import com.privovan.companion.CoroutineWorkerFactory
import com.privovan.companion.await
import com.privovan.companion.deleteQuetly
import com.privovan.companion.timber
import com.privovan.companion.WorkerFactoryBindingKey
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException

internal class UploadWorkoutMediaWorker(
    private val context: Context,
    private val params: WorkerParameters,
    private val okHttpClient: OkHttpClient
) : CoroutineWorker(context, params) {

    /**
     * Input data keys the enqueuer must set; all six are required, because stringParam throws when
     * any of them is absent.
     */
    companion object {
        const val UserIdParam = "upload_user_id"
        const val EndpointUrlParam = "upload_endpoint_url"
        const val UploadIdParam = "upload_id"
        const val UploadMediaFileParam = "upload_media_file"
        const val UploadMediaTypeParam = "upload_media_type"
        const val DeviceIdParam = "device_id"
    }

    /**
     * The UploadMediaTypeParam string must match one of these names exactly, since
     * FileType.valueOf throws IllegalArgumentException for any other value; each constant chooses
     * both the URL suffix and the content type.
     */
    enum class FileType {
        Video,
        KeyPoints,
        Metadata,
        Thumbnail
    }

    internal val log by timber("UploadWorkoutMedia")

    /**
     * Annotated with this worker's class as its binding key; create hands the factory's
     * OkHttpClient to every worker instance.
     */
    @WorkerFactoryBindingKey(UploadWorkoutMediaWorker::class)
    class Factory(private val okHttpClient: OkHttpClient) : CoroutineWorkerFactory {
        override fun create(
            appContext: Context,
            params: WorkerParameters
        ): CoroutineWorker {
            return UploadWorkoutMediaWorker(appContext, params, okHttpClient)
        }
    }

    override suspend fun doWork(): Result {
        // The file checks and the upload call run on Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            try {
                doWorkInternal()
                Result.success()
            } catch (u: UploadWorkoutMediaFailure) {
                log.w(u, "Failed to upload workout media.")

                // Retriable failures are retried; otherwise the media is dropped.
                if (u.retry) {
                    Result.retry()
                } else {
                    // Deleting before returning failure means a file rejected for good, for
                    // example by a 404, is not left on disk.
                    deleteMediaQuetly()
                    Result.failure()
                }
            }
        }
    }

    suspend fun doWorkInternal() {
        val endpointUrl = stringParam(EndpointUrlParam)
        val userId = stringParam(UserIdParam)
        val uploadId = stringParam(UploadIdParam)
        val mediaFile = File(stringParam(UploadMediaFileParam))
        val fileType = FileType.valueOf(stringParam(UploadMediaTypeParam))
        val deviceId = stringParam(DeviceIdParam)
        // A missing file or parameter throws IllegalArgumentException, which is not an
        // UploadWorkoutMediaFailure and so is not caught in doWork.
        require(mediaFile.exists()) {
            "Failed to upload workout media, uploadId: $uploadId, file: $mediaFile, type: $fileType. File doesn't exist."
        }
        // For example, Thumbnail with userId u1 and uploadId 7 gives
        // {endpoint}/users/u1/workout-set-activity-uploads/7/thumbnail.
        val uploadUrl = when (fileType) {
            FileType.Video -> "$endpointUrl/users/$userId/workout-set-activity-uploads/$uploadId/video"
            FileType.KeyPoints -> "$endpointUrl/users/$userId/workout-set-activity-uploads/$uploadId/keypoints"
            FileType.Metadata -> "$endpointUrl/users/$userId/workout-set-activity-uploads/$uploadId/form-feedback-metadata"
            FileType.Thumbnail -> "$endpointUrl/users/$userId/workout-set-activity-uploads/$uploadId/thumbnail"
        }
        log.d("Uploading workout media: $mediaFile to $uploadUrl...")
        upload(
            file = mediaFile,
            url = uploadUrl,
            fileType = fileType,
            deviceId = deviceId
        )
        log.d("Successfully uploaded workout media: $mediaFile to $uploadUrl")
    }

    private fun stringParam(key: String): String {
        return requireNotNull(inputData.getString(key)) {
            "Missing required parameter $key."
        }
    }

    // IOException -> Retriable
    // 5xx -> Retriable
    // Other Exceptions: Not Retriable
    // 4xx: Not Retriable
    suspend fun upload(file: File, url: String, fileType: FileType, deviceId: String) {
        val mediaType = when (fileType) {
            FileType.Video -> "video/mp4"
            FileType.KeyPoints -> "application/gzip"
            FileType.Metadata -> "application/json"
            FileType.Thumbnail -> "image/png"
        }.toMediaType()

        val request = Request.Builder()
            .url(url)
            .addHeader("DeviceId", deviceId)
            .post(file.asRequestBody(mediaType))
            .build()

        val response = try {
            okHttpClient
                .newCall(request)
                .await()
        } catch (e: Exception) {
            // A system stop (e.g. network lost) rethrows and keeps the file for the rerun; an app
            // cancel (onDeleteMediaRequested) still fails the job and deletes the file.
            if (e is CancellationException && stopReason != WorkInfo.STOP_REASON_CANCELLED_BY_APP) throw e
            // Only an IOException is marked retriable; any other exception from the call makes the
            // job fail and the file be deleted.
            throw UploadWorkoutMediaFailure(
                message = "Failed to upload $file.",
                retry = e is IOException,
                cause = e,
            )
        }
        response.use { r ->
            when {
                r.isSuccessful -> {
                    // Delete the media upon success
                    file.deleteQuetly()
                }
                else -> {
                    // A 503 gives retry true; a 400 or other non-5xx code gives false.
                    throw UploadWorkoutMediaFailure(
                        message = "Failed to upload $file, http: ${r.message}.",
                        retry = r.code in 500..599,
                    )
                }
            }
        }
    }

    internal fun deleteMediaQuetly() {
        // runCatching absorbs a missing parameter or a delete error, so the failure path still
        // returns Result.failure.
        runCatching {
            File(stringParam(UploadMediaFileParam)).deleteQuetly()
        }
    }
}
