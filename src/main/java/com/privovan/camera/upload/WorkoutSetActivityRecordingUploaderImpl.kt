/*
 * Stages a set activity's recording files with a JSON `upload` record in a per-user cache
 * subfolder, then enqueues one unique WorkManager job per set activity to upload them.
 * scheduleUploadVideo stages the files through stageUpload, which enqueues straight away. upload
 * enqueues a record that is already on disk, in the background (enqueueUpload). initialize trims
 * the folder by age and size (StorageCleanupCoroutine), then re-enqueues every record still there.
 * One Moshi adapter writes and reads every record, and a job name built from the user and set
 * activity ids, with the KEEP policy, stops a second enqueue from replacing a job that is still
 * pending or running.
 */
package com.privovan.camera.upload

import android.content.Context
import androidx.work.WorkManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.privovan.camera.TonalVisionConfig
import com.privovan.companion.AppInitializer
import com.privovan.companion.timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FilenameFilter

internal class WorkoutSetActivityRecordingUploaderImpl(
    val context: Context,
    private val workManager: WorkManager,
    val config: TonalVisionConfig,
    private val moshi: Moshi
) : WorkoutSetActivityRecordingUploader, AppInitializer {

    val log by timber("WorkoutRecUploader")

    /**
     * Scope on the default dispatcher, used only by upload so its caller returns before the record
     * is read; its launches are not tied to any caller's lifecycle.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * The leading slash in each child name still resolves under the parent, so records live in
     * vision/uploads inside the app cache directory.
     */
    val workingFolder = File(context.cacheDir, "/vision")
    val uploadWorkingFolder = File(workingFolder, "/uploads")

    /**
     * Shared by staging, enqueueing and startup, so a record written by stageUpload is read back
     * with the same field names.
     */
    @OptIn(ExperimentalStdlibApi::class)
    val workoutFileUploadJsonAdapter = moshi.adapter<WorkoutSetActivityRecordingUpload>()

    /**
     * Cleanup runs before re-enqueueing, so records removed for age or size are never scheduled;
     * both limits come from the TonalVisionConfig.
     */
    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            StorageCleanupCoroutine(this, this@WorkoutSetActivityRecordingUploaderImpl)()
            log.i("Completed initializing workout video recording uploader")
        }
    }

    override suspend fun scheduleUploadVideo(
        userId: String,
        uploadEndpointUrl: String,
        deviceId: String,
        setActivityId: String,
        movementId: String,
        videoFile: File,
        metadataFile: File,
        thumbnailFile: File,
        keyPointsFile: File
    ) {
        log.i("Scheduled workout files to upload for setActivityId: $setActivityId, userId: $userId")
        // The record is written and the job enqueued on the IO dispatcher; the call returns only
        // after both are done.
        withContext(Dispatchers.IO) {
        stageUpload(userId, setActivityId, videoFile, metadataFile, thumbnailFile, keyPointsFile, uploadEndpointUrl, deviceId, movementId)
        }
    }

    /**
     * Returns at once; the record read and the enqueue happen later on the shared scope, so the
     * caller never waits on disk access.
     */
    fun upload(userId: String, setActivityId: String) {
        coroutineScope.launch {
            enqueueUpload(userId, setActivityId)
        }
    }

    /**
     * Returns how many matching files were found and their combined size, both measured before
     * deletion, so files whose delete fails are still counted. A null listing, such as for a
     * missing folder, gives (0, 0).
     */
    fun File.deleteAllUploadFiles(uploadFileNameWithoutExtension: String): Pair<Int, Long> {
        // Matches every upload file whose name contains the set activity id
        val uploadFiles = listFiles(FilenameFilter { _, fileName -> fileName.contains(uploadFileNameWithoutExtension) }) ?: emptyArray()
        val uploadFileCurrentTotalSize = uploadFiles.sumOf { it.length() }
        uploadFiles.forEach { it.delete() }
        return uploadFiles.size to uploadFileCurrentTotalSize
    }

    /**
     * Re-enqueues one job for each `upload` record below the working folder, handing the record's
     * ids to upload. A record that cannot be read, parsed or enqueued is removed with its files and
     * logged as a warning, and the loop goes on with the next one.
     */
    suspend fun uploadWorkoutSetActivities() {
        withContext(Dispatchers.IO) {
            uploadWorkingFolder.walkTopDown().filter { it.extension == "upload" }.forEach { file ->
                log.i("Upload watching service file: ${file.name}")
                try {
                    val workoutVideoUploads = requireNotNull(workoutFileUploadJsonAdapter.fromJson(file.readText()))
                    upload(workoutVideoUploads.userId, workoutVideoUploads.setActivityId)
                } catch (e: Throwable) {
                    val uploadFolder = file.parentFile ?: return@forEach
                    uploadFolder.deleteAllUploadFiles(file.nameWithoutExtension)
                    log.w(e, "Failed to restore upload for $file")
                }
            }
        }
    }
}
