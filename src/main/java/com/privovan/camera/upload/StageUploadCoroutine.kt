/*
 * Stages one recorded set for upload by copying its video, metadata, thumbnail and key-point files
 * into a per-user folder, each named after setActivityId. It then writes the JSON `upload` file
 * that lists their absolute paths, and starts the upload. The `upload` file is written last on
 * purpose, because the cleanup treats staged files without it as leftovers.
 */
package com.privovan.camera.upload

import java.io.File

internal fun WorkoutSetActivityRecordingUploaderImpl.stageUpload(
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
    // copyTo creates any missing parent folders. It does not overwrite, so staging the same
    // setActivityId twice for one user throws on the first copy.
    val uploadDir = File(uploadWorkingFolder, userId)

    val videoFileTarget = File(uploadDir, "$setActivityId.mp4")
    videoFile.copyTo(videoFileTarget)

    val metadataFileTarget = File(uploadDir, "$setActivityId.json")
    metadataFile.copyTo(metadataFileTarget)

    val thumbnailFileTarget = File(uploadDir, "$setActivityId.png")
    thumbnailFile.copyTo(thumbnailFileTarget)

    // The key-point file has a two-part extension, and the cleanup matches it to its `upload` file
    // by the text before the first dot.
    val keyPointsFileTarget = File(uploadDir, "$setActivityId.csv.gz")
    keyPointsFile.copyTo(keyPointsFileTarget)

    // createdAt is the wall-clock time that the cleanup's TTL check measures age from.
    val upload = WorkoutSetActivityRecordingUpload(
        userId = userId,
        uploadEndpointUrl = uploadEndpointUrl,
        movementId = movementId,
        setActivityId = setActivityId,
        deviceId = deviceId,
        createdAt = System.currentTimeMillis(),
        files = arrayListOf(
            WorkoutSetActivityRecordingUpload.UploadFile(
                videoFileTarget.absolutePath,
                WorkoutSetActivityRecordingUpload.UploadFileType.Video.rawValue
            ),
            WorkoutSetActivityRecordingUpload.UploadFile(
                keyPointsFileTarget.absolutePath,
                WorkoutSetActivityRecordingUpload.UploadFileType.KeyPoints.rawValue
            ),
            WorkoutSetActivityRecordingUpload.UploadFile(
                thumbnailFileTarget.absolutePath,
                WorkoutSetActivityRecordingUpload.UploadFileType.Thumbnail.rawValue
            ),
            WorkoutSetActivityRecordingUpload.UploadFile(
                metadataFileTarget.absolutePath,
                WorkoutSetActivityRecordingUpload.UploadFileType.Metadata.rawValue
            )
        )
    )

    // Writing this file after all copies means a failed copy leaves no `upload` file, so the
    // dangling pass removes the partial files.
    val uploadFile = File(uploadDir, "$setActivityId.upload")
    val uploadText = workoutFileUploadJsonAdapter.toJson(upload)
    uploadFile.writeText(uploadText)

    upload(
        userId = userId,
        setActivityId = setActivityId
    )
}
