/*
 * Runs as a background job that uploads the files of one recorded workout set activity. doWork
 * reads the user, the set activity id and the working folder from its input data, then loads the
 * JSON upload record named after that id from the user's folder (uploadWorkoutSet). upload gets an upload id, either reused from the record or created
 * with a POST and written back, and then posts each listed file. Each file that is sent is
 * deleted, so a retried run skips it. If any failure was marked retryable the job asks for a
 * retry; otherwise every file in the folder whose name contains the id is deleted and the job
 * succeeds.
 */
package com.privovan.camera.upload

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.privovan.companion.CoroutineWorkerFactory
import com.privovan.companion.WorkerFactoryBindingKey
import com.privovan.companion.await
import com.privovan.companion.deleteQuetly
import com.privovan.companion.timber
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.FilenameFilter
import java.io.IOException

class WorkoutSetActivityRecordingUploadWorker constructor(
  context: Context,
  workerParams: WorkerParameters,
  private val okHttpClient: OkHttpClient,
  moshi: Moshi
) : CoroutineWorker(context, workerParams) {
  /**
   * Input data keys. Whoever enqueues the work must set SetActivityId and UploadWorkingFolder, or
   * stringArg throws.
   */
  object Args {
    const val UserId = "UserId"
    const val SetActivityId = "SetActivityId"
    const val UploadWorkingFolder = "UploadWorkingFolder"
  }

  internal val log by timber("WorkoutRecUploadWorker")
  internal val workManager = WorkManager.getInstance(context)

  private val workoutFileUploadJsonAdapter =
    moshi.adapter(WorkoutSetActivityRecordingUpload::class.java)

  private val mapJsonAdapter: JsonAdapter<Map<String, Any?>> =
    moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

  /**
   * Asks the server for a new upload id with a POST that has an empty body. Any failure other than
   * UploadException or cancellation is wrapped as retryable only when it is an IOException. A malformed response
   * body, for example, raises IllegalArgumentException and becomes a non-retryable
   * UploadException.
   */
  suspend fun createUpload(
    upload: WorkoutSetActivityRecordingUpload,
    endpointUrl: String,
    deviceId: String,
    uploadRecordFile: File
  ): String {
    log.i("Creating upload setActivityId ${upload.setActivityId}, userId: ${upload.userId}")
    val request = Request.Builder()
      .url("$endpointUrl/users/${upload.userId}/workout-set-activities/${upload.setActivityId}/uploads?movementId=${upload.movementId}")
      .header("DeviceId", deviceId)
      .post(byteArrayOf().toRequestBody())
      .build()

    val uploadId = try {
      val response = okHttpClient.newCall(request).await()

      response.use { parseCreateUploadResponse(it) }
    } catch (e: Exception) {
      when (e) {
        is UploadException, is CancellationException -> throw e
        else -> throw UploadException(
          e,
          "Failed to create workout upload id",
          retryable = e is IOException
        )
      }
    }

    // Re-reads the record from disk and copies it, so only the id field changes in what is
    // persisted. Storing the id lets a retried run skip the create call.
    val recordUpload =
      requireNotNull(workoutFileUploadJsonAdapter.fromJson(uploadRecordFile.readText()))

    // Persist the new upload id so a retried run can reuse it
    if (recordUpload.uploadId == null) {
      uploadRecordFile.writeText(
        workoutFileUploadJsonAdapter.toJson(recordUpload.copy(uploadId = uploadId))
      )
    }

    log.i("Successfully created upload: $uploadId, setActivityId ${upload.setActivityId}, userId: ${upload.userId}")

    return uploadId
  }

  /**
   * Only 5xx codes are retryable: a 503 leads to a retry and a 404 does not. The body is parsed as
   * a generic map, so a numeric id such as 42 is read as a Double and turned into the string
   * "42.0".
   */
  suspend fun parseCreateUploadResponse(response: Response): String {
    if (!response.isSuccessful) {
      throw UploadException(
        null,
        "Failed to upload $response, http: ${response.message}.",
        retryable = response.code in 500..599
      )
    }

    val source = response.body?.source()
      ?: throw IllegalArgumentException("Failed to parse empty response body")

    // runInterruptible lets cancelling the worker interrupt the blocking read of the response
    // stream.
    val responseMap = runInterruptible { mapJsonAdapter.fromJson(source) }
      ?: throw IllegalArgumentException("Failed to parse response body")

    return responseMap["id"]?.toString()
      ?: throw IllegalArgumentException("Failed to extract upload id from response body")
  }

  /**
   * The record lives at <folder>/<setActivityId>.upload. A missing file or null content throws,
   * and the exception propagates out of doWork.
   */
  internal fun resolveUploadRecord(dir: File, setActivityId: String):
    Pair<File, WorkoutSetActivityRecordingUpload> {

    val file = File(dir, "$setActivityId.upload")
    if (!file.exists()) {
      throw IllegalArgumentException("Upload record file $file doesn't exist")
    }
    val recordJson = file.readText()
    val upload = workoutFileUploadJsonAdapter.fromJson(recordJson)
      ?: throw IllegalArgumentException(
        "Failed to parse upload record file, empty content"
      )

    return Pair(file, upload)
  }

  internal fun stringArg(inputData: Data, argName: String): String {
    return inputData.getString(argName)
      ?: throw IllegalArgumentException("Missing non optional worker argument $argName")
  }

  /** Uploads all files of the record; returns true if any failure may succeed on retry. */
  @JvmName("upload")
  internal suspend fun upload(
    upload: WorkoutSetActivityRecordingUpload,
    uploadRecordFile: File
  ): Boolean {
    log.d("Start uploading setActivityId: ${upload.setActivityId}, userId: ${upload.userId}")

    val uploadId = upload.uploadId
      ?: createUpload(upload, upload.uploadEndpointUrl, upload.deviceId, uploadRecordFile)

    // A failure does not stop the loop, so every file is attempted; cancellation ends it. Only an
    // UploadException with retryable set raises this flag; other errors are only logged.
    var retryNeeded = false

    upload.files.forEach { file ->
      try {
        upload(
          File(file.path),
          upload.uploadEndpointUrl,
          upload.deviceId,
          upload.userId,
          uploadId,
          file.getUploadFileType()
        )
      } catch (e: Exception) {
        if (e is CancellationException) throw e
        log.e(e, "Failed to upload file: ${file.path}")
        if (e is UploadException) {
          if (e.retryable) {
            retryNeeded = true
          }
        }
      }
    }

    return retryNeeded
  }

  /**
   * Runs on the IO dispatcher because it reads and writes files. On retry nothing is deleted, so
   * the stored upload id and the files not yet sent remain for the next run (uploadWorkoutSet).
   */
  override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
    uploadWorkoutSet()
  }

  suspend fun upload(
    file: File,
    uploadEndpointUrl: String,
    deviceId: String,
    userId: String,
    uploadId: String,
    uploadFileType: WorkoutSetActivityRecordingUpload.UploadFileType
  ) {
    // Each successful upload deletes its file, so a missing file is treated as already sent. This
    // lets a retry resume where the last run stopped.
    if (!file.exists()) {
      log.d("File $file doesn't exist, probably was already uploaded")
      return
    }

    log.d("Uploading ${file.path} userId: $userId uploadId: $uploadId")

    // The file type's rawValue is the last path segment, after the upload id.
    val url =
      "$uploadEndpointUrl/users/$userId/workout-set-activity-uploads/$uploadId/${uploadFileType.rawValue}"

    // An unparsable type string gives null, and the body is then sent without a content type.
    val mediaType = uploadFileType.mediaType.toMediaTypeOrNull()

    val request = Request.Builder()
      .url(url)
      .header("DeviceId", deviceId)
      .post(file.asRequestBody(mediaType))
      .build()

    // Only transport failures are caught here. An HTTP error response returns normally and is
    // checked below.
    val response = try {
      okHttpClient.newCall(request).await()
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      throw UploadException(e, "Failed to upload $file.", retryable = e is IOException)
    }

    response.use {
      if (!response.isSuccessful) {
        throw UploadException(
          null,
          "Failed to upload $file, http: ${response.message}.",
          retryable = response.code in 500..599
        )
      }
    }

    log.i("Successfully uploaded $file, userId: $userId, uploadId: $uploadId")

    file.deleteQuetly()
  }

  internal fun deleteAllSetActivityUploadFiles(uploadFolder: File, setActivityId: String) {
    log.i("Deleting all upload files for setActivityId: $setActivityId from: $uploadFolder")

    // Matching is by substring, so the .upload record itself is removed too. listFiles returns
    // null if the folder is missing, and the safe call then does nothing.
    uploadFolder.listFiles(FilenameFilter { _, name ->
      name.contains(setActivityId)
    })?.forEach {
      runCatching { it.delete() }
    }
  }

  /**
   * Builds the worker with the shared OkHttpClient and Moshi, which WorkManager cannot supply
   * through its own constructor call.
   */
  @WorkerFactoryBindingKey(WorkoutSetActivityRecordingUploadWorker::class)
  class Factory(
    private val okHttpClient: OkHttpClient,
    private val moshi: Moshi
  ) : CoroutineWorkerFactory {
    override fun create(
      appContext: Context,
      params: WorkerParameters
    ): CoroutineWorker = WorkoutSetActivityRecordingUploadWorker(
      appContext,
      params,
      okHttpClient,
      moshi
    )
  }

  companion object {
    /**
     * For user u1 and set s9, the tag is userId:u1_setActivityId:s9.
     */
    fun createUploadWorkerRequestTag(userId: String, setActivityId: String) =
      "userId:${userId}_setActivityId:$setActivityId"
  }
}
