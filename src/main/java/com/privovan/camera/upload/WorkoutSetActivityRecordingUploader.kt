/*
 * Declares the one operation that hands a set activity's video, metadata, thumbnail and key-point
 * files to a background uploader.
 */
package com.privovan.camera.upload

import java.io.File

interface WorkoutSetActivityRecordingUploader {

    suspend fun scheduleUploadVideo(
        userId: String,
        uploadEndpointUrl: String,
        deviceId: String,
        setActivityId: String,
        movementId: String,
        videoFile: File,
        metadataFile: File,
        thumbnailFile: File,
        keyPointsFile: File,
    )
}
