/*
 * Stages a set activity's recording files as a JSON record in a cache subfolder, then enqueues one
 * unique WorkManager job per set activity to upload them. scheduleUploadVideo writes the record
 * through stageToUpload and enqueues it straight away. upload re-enqueues a record that is already
 * on disk, in the background. initialize trims the folder by age and size, then re-enqueues every
 * record still there. One Moshi adapter writes and reads every record, and a job name built from
 * the set activity id, with the KEEP policy, stops a second enqueue from replacing a job that is
 * still pending or running.
 */
package com.privovan.camera.upload

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.privovan.camera.TonalVisionConfig
import com.privovan.companion.AppInitializer
import com.privovan.companion.timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FilenameFilter

internal class WorkoutSetActivityRecordingUploaderImpl(
    private val context: Context,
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
     * Shared by staging, enqueueing and startup, so a record written by stageToUpload is read back
     * with the same field names.
     */
    val workoutFileUploadJsonAdapter = moshi.adapter<WorkoutSetActivityRecordingUpload>()

    /**
     * Cleanup runs before re-enqueueing, so records removed for age or size are never scheduled;
     * both limits are TonalVisionAppState constants.
     */
    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            cleanupStorage(TonalVisionAppState.INITIAL_MAX_UPLOAD_STORAGE_TTL_MILLIS, TonalVisionAppState.INITIAL_MAX_UPLOAD_STORAGE_SIZE)
            uploadWorkoutSetActivities()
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
        stageToUpload(userId, setActivityId, videoFile, metadataFile, thumbnailFile, keyPointsFile, uploadEndpointUrl, deviceId, movementId)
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
     * Deletes the oldest files first. Any file older than storageMaxTtl goes regardless of size;
     * after that, files go only while the running total is above storageMaxSizeBytes. Example:
     * with a 10 MB limit and three fresh 4 MB files, the total is 12 MB, so the oldest is deleted,
     * the total becomes 8 MB, and the loop stops at the next file.
     */
    private suspend fun cleanupStorage(storageMaxTtl: Long, storageMaxSizeBytes: Long) {
        withContext(Dispatchers.IO) {
            log.i("cleanupStorage (maxtTL: $storageMaxTtl maxSize: $storageMaxSizeBytes): working folder exists: ${uploadWorkingFolder.exists()}")
            if (uploadWorkingFolder.exists()) {
                val allUploadFiles = uploadWorkingFolder.listFiles()
                allUploadFiles?.let { uploadFiles ->
                    val now = System.currentTimeMillis()
                    val currentOverallStorageSize = uploadFiles.sumOf { it.length() }
                    log.i("cleanupStorage: current overall storage size: $currentOverallStorageSize")
                    var overallStorageSize = currentOverallStorageSize
                    val oldestFilesFirst = uploadFiles.sortedBy { it.lastModified() }
                    oldestFilesFirst.forEach {
                        log.i("size: ${it.length()}")
                    }
                    for (file in oldestFilesFirst) {
                        val fileAge = now - file.lastModified()
                        // Cleanup up browsable video files if above max age or max size
                        if (fileAge > storageMaxTtl) {
                            log.i("Cleaning up setActivity file due Age (${fileAge}) for file: ${file.path}")
                            // Delete any files for this set activity
                            deleteAllUploadFiles(uploadWorkingFolder, file.name)
                            // The sum is taken again over the original array, where deleted files
                            // now report length 0, so the total drops by exactly the bytes
                            // removed.
                            overallStorageSize = uploadFiles.sumOf { it.length() }
                        } else if (overallStorageSize > storageMaxSizeBytes) {
                            log.i("Cleaning up uploaded movement recording for size for file: ${file.path}")
                            // Delete any files for this set activity
                            deleteAllUploadFiles(uploadWorkingFolder, file.name)
                            overallStorageSize = uploadFiles.sumOf { it.length() }
                        } else {
                            // No more files to evaluate, since they are sorted oldest first
                            log.i("Finished cleaning up uploaded movement recordings")
                            return@withContext
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns how many matching files were found and their combined size, both measured before
     * deletion, so files whose delete fails are still counted. A null listing, such as for a
     * missing folder, gives (0, 0).
     */
    fun deleteAllUploadFiles(uploadFolder: File, setActivityId: String): Pair<Int, Long> {
        // Matches every upload file whose name contains the set activity id
        val uploadFiles = uploadFolder.listFiles(FilenameFilter { _, fileName -> fileName.contains(setActivityId) }) ?: emptyArray()
        val uploadFileCurrentTotalSize = uploadFiles.sumOf { it.length() }
        uploadFiles.forEach { it.delete() }
        return uploadFiles.size to uploadFileCurrentTotalSize
    }

    /**
     * Re-enqueues one job for each record accepted by TonalVisionFileNameFilter. A record that
     * parses to null is skipped without a log line, and one with an empty file map is only logged.
     * A read or parse exception leaves the loop, so later records go unscheduled. coroutineScope
     * waits for its launch, so records are handled one at a time.
     */
    suspend fun uploadWorkoutSetActivities() {
        withContext(Dispatchers.IO) {
            uploadWorkingFolder.listFiles(TonalVisionFileNameFilter())?.forEach { file ->
                log.i("Upload watching service file: ${file.name}")
                val workoutVideoUploads = workoutFileUploadJsonAdapter.fromJson(file.readText())
                if (workoutVideoUploads?.files?.isNotEmpty() == true) {
                    with(workoutVideoUploads) {
                        coroutineScope {
                            log.i("Uploading set activity recording: $setActivityId")
                            launch {
                                val uploadRequest = workoutVideoRecordingOneTimeUploadRequest(
                                    userId,
                                    setActivityId,
                                    uploadEndpointUrl,
                                    deviceId,
                                    movementId,
                                    files.values.toList()
                                )

                                // With KEEP, an unfinished job of the same name stays and this
                                // request is dropped, so running initialize again or calling
                                // upload twice starts no duplicate upload.
                                workManager.enqueueUniqueWork(
                                    "$setActivityId uploads",
                                    ExistingWorkPolicy.KEEP,
                                    uploadRequest )

                                log.i("One time request to upload pending movement recording set activityId: $setActivityId")
                            }
                        }
                    }
                } else if (workoutVideoUploads != null) {
                    log.w("Encountered workoutVideoUpload with setActivityId: '${workoutVideoUploads.setActivityId}' but no registered files to upload")
                }
            }
        }
    }

    /**
     * Reads the staged record from disk instead of taking every value as an argument. Inside the
     * with block, the userId and setActivityId parameters shadow the record's fields, while
     * endpoint, device, movement and files come from the record.
     */
    private suspend fun enqueueUpload(
        userId: String,
        setActivityId: String
    ) {
        log.i("upload (setActivityId: $setActivityId)")
        // Same path that workoutSetActivityRecordingUploadFile builds; readText throws if no
        // record has been staged for this id.
        val stagedFiles = File(uploadWorkingFolder, "$setActivityId.json")
        val workoutVideoUploads = stagedFiles?.let { workoutFileUploadJsonAdapter.fromJson(it.readText()) }
        if (workoutVideoUploads != null) {
            with(workoutVideoUploads) {

                val uploadRequest = workoutVideoRecordingOneTimeUploadRequest(
                    userId,
                    setActivityId,
                    uploadEndpointUrl,
                    deviceId,
                    movementId,
                    files.values.toList()
                )

                // Uses the same unique name as the startup path, so a job enqueued here and one
                // from initialize collapse into a single job.
                workManager.enqueueUniqueWork(
                    "$setActivityId uploads",
                    ExistingWorkPolicy.KEEP,
                    uploadRequest
                )
                log.i("One time content request to upload files set activityId: $setActivityId")
            }
        }
    }

    /**
     * The record must be written before enqueueUpload runs, because that method reads everything
     * except the ids back from the file. The map keys are the worker's input keys, one for each
     * file role.
     */
    private suspend fun stageToUpload(
        userId: String,
        setActivityId: String,
        videoFile: File,
        metadataFile: File,
        thumbnailFile: File,
        keyPointsFile: File,
        uploadEndpointUrl: String,
        deviceId: String,
        movementId: String,
    ) {
        log.i("stageToUpload started: setActivityId ${setActivityId}, workingFolder: ${uploadWorkingFolder}, userId: $userId")

        val allFiles = mapOf<String,File>(
            WorkoutVideoRecordingUploadWorker.KEY_UPLOAD_WORKOUT_FILE_VIDEO to videoFile,
            WorkoutVideoRecordingUploadWorker.KEY_UPLOAD_WORKOUT_FILE_METADATA to metadataFile,
            WorkoutVideoRecordingUploadWorker.KEY_UPLOAD_WORKOUT_FILE_THUMBNAIL to thumbnailFile,
            WorkoutVideoRecordingUploadWorker.KEY_UPLOAD_WORKOUT_FILE_KEYPOINTS to keyPointsFile
        )

        // Named by set activity id alone, so staging the same id again overwrites the earlier
        // record.
        val workoutVideoUploadsFile = workoutSetActivityRecordingUploadFile(setActivityId)
        val workoutVideoUploads = WorkoutSetActivityRecordingUpload(
            userId,
            setActivityId,
            movementId,
            deviceId,
            uploadEndpointUrl,
            allFiles
        )

        // Persist the staged upload info to the upload working folder.
        workoutVideoUploadsFile.writeText(workoutFileUploadJsonAdapter.toJson(workoutVideoUploads))

        log.i("Staged pending movement recording upload info: ${workoutVideoUploadsFile.path}")

        allFiles.forEach { (uploadPurpose, file) ->
            log.i("$uploadPurpose file: ${file.path}")
        }
        enqueueUpload(userId, setActivityId)
    }

    private fun workoutSetActivityRecordingUploadFile(
        setActivityId: String
    ) = File(uploadWorkingFolder, "$setActivityId.json")
}
