/*
 * Describes one recorded set activity queued for upload as a Moshi-serializable record: owner and
 * device identifiers, the destination endpoint, a creation timestamp and its files. Each file's
 * raw type string is resolved to an UploadFileType, which supplies the media type to send.
 */
package com.privovan.camera.upload

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkoutSetActivityRecordingUpload(
    @Json(name = "userId") val userId: String,
    @Json(name = "uploadEndpointUrl") val uploadEndpointUrl: String,
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "setActivityId") val setActivityId: String,
    @Json(name = "movementId") val movementId: String,
    @Json(name = "uploadId") val uploadId: String? = null,
    @Json(name = "createdAt") val createdAt: Long,
    @Json(name = "files") val files: List<UploadFile>
) {
    @JsonClass(generateAdapter = true)
    data class UploadFile(
        @Json(name = "path") val path: String,
        @Json(name = "type") val type: String
    ) {
        fun getUploadFileType(): UploadFileType {
            // Matching against rawValue is exact and case-sensitive, so "Video" or an unlisted
            // string such as "audio" throws instead of falling back to a default.
            return UploadFileType.entries.firstOrNull { it.rawValue == type }
                ?: throw IllegalArgumentException("Unknown file type: $type")
        }
    }

    enum class UploadFileType(val rawValue: String, val mediaType: String) {
        Video(rawValue = "video", mediaType = "video/mp4"),
        KeyPoints(rawValue = "keypoints", mediaType = "application/gzip"),
        Metadata(rawValue = "form-feedback-metadata", mediaType = "application/json"),
        Thumbnail(rawValue = "thumbnail", mediaType = "image/png")
    }
}
