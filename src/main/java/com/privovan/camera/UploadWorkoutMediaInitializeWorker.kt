/*
 * Asks the upload endpoint to open a workout media upload and returns the new upload id as work
 * output. doWork reads five required string inputs and posts an empty body to a user and
 * set-activity path with a DeviceId header. parse then turns the JSON reply into the id. Errors
 * become UploadWorkoutMediaFailure, whose retry flag picks Result.retry or Result.failure.
 * deleteMediaQuetly removes the listed media files and ignores every error.
 */
package com.privovan.camera

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.privovan.companion.CoroutineWorkerFactory
import com.privovan.companion.WorkerFactoryBindingKey
import com.privovan.companion.await
import com.privovan.companion.deleteQuetly
import com.privovan.companion.timber
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class UploadWorkoutMediaInitializeWorker(
  private val context: Context,
  private val params: WorkerParameters,
  private val okHttpClient: OkHttpClient,
  private val moshi: Moshi,
) : CoroutineWorker(context, params) {

  /**
   * Each worker gets a newly built Moshi instance.
   */
  @WorkerFactoryBindingKey(UploadWorkoutMediaInitializeWorker::class)
  class Factory(private val okHttpClient: OkHttpClient) : CoroutineWorkerFactory {
    override fun create(appContext: Context, params: WorkerParameters): CoroutineWorker {
      return UploadWorkoutMediaInitializeWorker(
        appContext,
        params,
        okHttpClient,
        Moshi.Builder().build()
      )
    }
  }

  val log by timber("UploadWorkoutMediaInit")
  /**
   * Reads a JSON object of any value types into a string-keyed map.
   */
  private val mapJsonAdapter =
    moshi.adapter<Map<String, Any?>>(
      Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
    )

  companion object {
    // work-parameters
    const val EndpointUrlParam = "upload_endpoint_url"
    const val UserIdParam = "upload_user_id"
    const val SetActivityIdParam = "upload_workout_set_activity_id"
    const val MovementIdParam = "upload_workout_movement_id"
    const val DeviceIdParam = "device_id"
    const val UploadMediaFiles = "upload_media_files"
  }

  private fun arrayParam(key: String) =
    inputData.getStringArray(key) ?: throw IllegalArgumentException("Missing required parameter $key.")

  private fun stringParam(key: String) =
    inputData.getString(key) ?: throw IllegalArgumentException("Missing required parameter $key.")

  /**
   * Runs on the IO dispatcher and reports the id under the "workout_media_upload_id" output key.
   */
  override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
    try {
      val id = doWorkInternal()
      Result.success(workDataOf("workout_media_upload_id" to id))
    } catch (failure: UploadWorkoutMediaFailure) {
      log.e(failure, "Failed to prepare workout media upload")
      if (failure.retry) Result.retry() else Result.failure()
    }
  }

  suspend fun doWorkInternal(): String {
    val endpointUrl = stringParam(EndpointUrlParam)
    val userId = stringParam(UserIdParam)
    val setActivityId = stringParam(SetActivityIdParam)
    val movementId = stringParam(MovementIdParam)
    val deviceId = stringParam(DeviceIdParam)

    // Input values are placed into the path and query exactly as given.
    val request = Request.Builder()
      .url("$endpointUrl/users/$userId/workout-set-activities/$setActivityId/uploads?movementId=$movementId")
      .addHeader("DeviceId", deviceId)
      .post(ByteArray(0).toRequestBody())
      .build()
    try {
      val response = okHttpClient.newCall(request).await()
      return response.use { parse(it) }
    } catch (failure: UploadWorkoutMediaFailure) {
      // Rethrown unchanged so that parse's retry decision is kept rather than rewrapped.
      throw failure
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      // Only IOExceptions are marked retryable; anything else, including parse's
      // IllegalArgumentExceptions, ends as a permanent failure.
      throw UploadWorkoutMediaFailure("Failed to prepare workout media upload ", e is IOException, e)
    }
  }

  @JvmName("parse")
  internal suspend fun parse(response: Response): String {
    if (!response.isSuccessful) {
      // Only server errors retry: a 503 retries, while a 404 fails for good.
      throw UploadWorkoutMediaFailure(
        "Failed to upload $response, http: ${response.message}.",
        retry = response.code in 500..599
      )
    }

    val responseBodySource = response.body?.source()
      ?: throw IllegalArgumentException("Failed to parse empty response body")
    // runInterruptible lets coroutine cancellation interrupt the blocking body read.
    val map = runInterruptible { mapJsonAdapter.fromJson(responseBodySource) }
      ?: throw IllegalArgumentException("Failed to parse response body")
    // Moshi reads untyped JSON numbers as Double, so {"id": 42} yields "42.0", while a string id
    // is returned as is.
    return map["id"]?.toString()
      ?: throw IllegalArgumentException("Failed to extract upload id from response body")
  }

  fun deleteMediaQuetly() {
    // A missing file list or a failed deletion is silently swallowed.
    runCatching {
      arrayParam(UploadMediaFiles)
      .forEach { File(it).deleteQuetly() }
    }
  }
}
