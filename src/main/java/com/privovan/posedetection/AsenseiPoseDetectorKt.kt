/*
 * Converts one detected person's body points into a PoseLandmark list with one entry per
 * PoseLandmarkType. getPoseLandmarks walks every enum constant in declaration order and picks the
 * matching 2D and 3D point pair from the detection. createLandmark then turns each pair into
 * normalized image coordinates plus world coordinates. The when is used as an expression, so it
 * must stay exhaustive: adding a PoseLandmarkType constant without a branch stops compilation. The
 * list follows enum order, and AsenseiPoseDetector re-keys it by type.
 */
@file:JvmName("AsenseiPoseDetectorKt")

package com.privovan.posedetection

import app.detection.DetectedObject2
import app.detection.FloatVector
import app.detection.IntVector
import com.privovan.posedetection.PoseLandmarkType.*

internal fun getPoseLandmarks(
    frame: DetectedObject2,
    frameWidth: Float,
    frameHeight: Float
): List<PoseLandmark> = PoseLandmarkType.values().map { type ->
    when(type) {
        // Each branch reads the same-named field from bodyPoints2D and bodyPoints3D, so a
        // landmark's pixel values and world values always come from one point.
        NOSE -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.hcn,
            point3D = frame.bodyPoints3D.hcn
        )
        // Sides are crossed: every LEFT_ type reads an r-lettered field and every RIGHT_ type an
        // l-lettered one, alongside the flip of x and the negation of worldX in createLandmark.
        LEFT_SHOULDER -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.urs,
            point3D = frame.bodyPoints3D.urs
        )
        RIGHT_SHOULDER -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.uls,
            point3D = frame.bodyPoints3D.uls
        )
        LEFT_ELBOW -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.ure,
            point3D = frame.bodyPoints3D.ure
        )
        RIGHT_ELBOW -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.ule,
            point3D = frame.bodyPoints3D.ule
        )
        LEFT_WRIST -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.urw,
            point3D = frame.bodyPoints3D.urw
        )
        RIGHT_WRIST -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.ulw,
            point3D = frame.bodyPoints3D.ulw
        )
        // The leg branches follow the same crossed pattern as the arms, e.g. LEFT_HIP takes lrp
        // and RIGHT_HIP takes llp.
        LEFT_HIP -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.lrp,
            point3D = frame.bodyPoints3D.lrp
        )
        RIGHT_HIP -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.llp,
            point3D = frame.bodyPoints3D.llp
        )
        LEFT_KNEE -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.lrk,
            point3D = frame.bodyPoints3D.lrk
        )
        RIGHT_KNEE -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.llk,
            point3D = frame.bodyPoints3D.llk
        )
        LEFT_ANKLE -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.lra,
            point3D = frame.bodyPoints3D.lra
        )
        RIGHT_ANKLE -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.lla,
            point3D = frame.bodyPoints3D.lla
        )
        // Heel and foot-index branches likewise pair LEFT_ with the lr-prefixed fields and RIGHT_
        // with the ll-prefixed ones.
        LEFT_HEEL -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.lrh,
            point3D = frame.bodyPoints3D.lrh
        )
        RIGHT_HEEL -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.llh,
            point3D = frame.bodyPoints3D.llh
        )
        LEFT_FOOT_INDEX -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.lrt,
            point3D = frame.bodyPoints3D.lrt
        )
        RIGHT_FOOT_INDEX -> createLandmark(
            type = type,
            frameWidth = frameWidth,
            frameHeight = frameHeight,
            point2D = frame.bodyPoints2D.llt,
            point3D = frame.bodyPoints3D.llt
        )
    }
}

/**
 * x is divided by the frame width and flipped horizontally, e.g. 480 in a 1920-wide frame gives 1
 * - 0.25 = 0.75, while y is only divided, e.g. 270 of 1080 gives 0.25. z is copied unscaled from
 * the 2D point, worldX is negated, worldY and worldZ pass through, and each point's c becomes its
 * likelihood. Because the division is in Float, a zero width or height gives infinite or NaN
 * coordinates instead of throwing.
 */
private fun createLandmark(
    type: PoseLandmarkType,
    frameWidth: Float,
    frameHeight: Float,
    point2D: IntVector,
    point3D: FloatVector
) = PoseLandmark(
    type = type,
    x = 1 - (point2D.x / frameWidth),
    y = point2D.y / frameHeight,
    z = point2D.z.toFloat(),
    visibility = point2D.c,
    worldX = -point3D.x,
    worldY = point3D.y,
    worldZ = point3D.z,
    worldVisibility = point3D.c
)
