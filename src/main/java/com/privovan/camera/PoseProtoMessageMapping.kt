/*
 * Converts a pose-estimation result into its proto message form. The public toPoseProtoMessage is
 * the only entry point. It passes each landmark and the device info through the private helpers
 * and copies the other scalars straight across.
 */
package com.privovan.camera

import com.privovan.camera.proto.PoseMessage
import com.privovan.posedetection.DeviceInfo
import com.privovan.posedetection.Pose
import com.privovan.posedetection.PoseLandmark
import com.privovan.posedetection.PoseLandmarkType

/**
 * Copies the three device fields one-to-one.
 */
private fun DeviceInfo.toEstimationDeviceInfoProtoMessage(): PoseMessage.DeviceInfo {
    return PoseMessage.DeviceInfo(
        model = model,
        osVersion = osVersion,
        batteryLevel = batteryLevel
    )
}

/**
 * This when is an exhaustive expression over the enum, so a new PoseLandmarkType constant will not
 * compile until it is given a proto counterpart here.
 */
private fun PoseLandmarkType.toLandmarkTypeProtoMessage(): PoseMessage.LandmarkType {
    return when (this) {
        PoseLandmarkType.NOSE -> PoseMessage.LandmarkType.NOSE
        PoseLandmarkType.LEFT_SHOULDER -> PoseMessage.LandmarkType.LEFT_SHOULDER
        PoseLandmarkType.RIGHT_SHOULDER -> PoseMessage.LandmarkType.RIGHT_SHOULDER
        PoseLandmarkType.LEFT_ELBOW -> PoseMessage.LandmarkType.LEFT_ELBOW
        PoseLandmarkType.RIGHT_ELBOW -> PoseMessage.LandmarkType.RIGHT_ELBOW
        PoseLandmarkType.LEFT_WRIST -> PoseMessage.LandmarkType.LEFT_WRIST
        PoseLandmarkType.RIGHT_WRIST -> PoseMessage.LandmarkType.RIGHT_WRIST
        PoseLandmarkType.LEFT_HIP -> PoseMessage.LandmarkType.LEFT_HIP
        PoseLandmarkType.RIGHT_HIP -> PoseMessage.LandmarkType.RIGHT_HIP
        PoseLandmarkType.LEFT_KNEE -> PoseMessage.LandmarkType.LEFT_KNEE
        PoseLandmarkType.RIGHT_KNEE -> PoseMessage.LandmarkType.RIGHT_KNEE
        PoseLandmarkType.LEFT_ANKLE -> PoseMessage.LandmarkType.LEFT_ANKLE
        PoseLandmarkType.RIGHT_ANKLE -> PoseMessage.LandmarkType.RIGHT_ANKLE
        PoseLandmarkType.LEFT_HEEL -> PoseMessage.LandmarkType.LEFT_HEEL
        PoseLandmarkType.RIGHT_HEEL -> PoseMessage.LandmarkType.RIGHT_HEEL
        PoseLandmarkType.LEFT_FOOT_INDEX -> PoseMessage.LandmarkType.LEFT_FOOT_INDEX
        PoseLandmarkType.RIGHT_FOOT_INDEX -> PoseMessage.LandmarkType.RIGHT_FOOT_INDEX
    }
}

/**
 * Carries both the frame-space coordinates with their visibility and the world coordinates with
 * their own visibility.
 */
private fun PoseLandmark.toPoseMessageLandmark(): PoseMessage.Landmark {
    return PoseMessage.Landmark(
        type = type.toLandmarkTypeProtoMessage(),
        x = x,
        y = y,
        z = z,
        visibility = visibility,
        worldX = worldX,
        worldY = worldY,
        worldZ = worldZ,
        worldVisibility = worldVisibility
    )
}

/**
 * Landmarks are keyed by the name of the proto enum, so LEFT_HIP becomes the key "LEFT_HIP". If
 * two landmarks share a type, associateBy keeps the last one. The source check is an exact,
 * case-sensitive match: "Asensei" maps to ASENSEI, and any other value, including "asensei" or an
 * empty string, maps to MEDIA_PIPE. The other scalars keep their names.
 */
fun Pose.toPoseProtoMessage(): PoseMessage {
    return PoseMessage(
        landmarks = landmarks.values.map { it.toPoseMessageLandmark() }.associateBy { landmark ->
            landmark.type.name
        },
        frameWidth = frameWidth,
        frameHeight = frameHeight,
        isFrameMirrored = isFrameMirrored,
        deviceInfo = deviceInfo.toEstimationDeviceInfoProtoMessage(),
        source = if (source == "Asensei") PoseMessage.EstimationSource.ASENSEI else PoseMessage.EstimationSource.MEDIA_PIPE,
        timestamp = timestamp,
        modelComplexity = modelComplexity,
        estimationDuration = estimationDuration,
        frameId = frameId,
        sourceAppVersion = sourceAppVersion,
        frameBrightnessLevel = frameBrightnessLevel,
        sourceBuildNumber = sourceBuildNumber
    )
}
