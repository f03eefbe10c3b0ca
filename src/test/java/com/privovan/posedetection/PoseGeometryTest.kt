/*
 * Checks two values that Pose derives from its landmarks: the bounding box in normalized frame
 * coordinates, and the hip line's horizontal angle to the camera. Each case builds a pose from
 * only the landmarks it needs, with fixed frame and device data.
 */
package com.privovan.posedetection

import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoseGeometryTest {

    /**
     * Places a landmark at the given normalized position with full visibility; the world fields
     * are fixed.
     */
    private fun landmark(type: PoseLandmarkType, x: Float, y: Float, z: Float = 0f) =
        PoseLandmark(type, x, y, z, 1f, 0f, 0f, 0f, 1f)

    private fun pose(vararg landmarks: PoseLandmark) = Pose(
        frameId = 1L, timestamp = 1L, landmarks = landmarks.associateBy { it.type },
        frameWidth = 640, frameHeight = 480, isFrameMirrored = false,
        deviceInfo = DeviceInfo("Maker X1", "15", 80), modelComplexity = 3,
        estimationDuration = 0L, sourceAppVersion = "1.0.0", frameBrightnessLevel = null, sourceBuildNumber = "1",
    )

    @Test
    fun `the boundaries enclose the landmarks, and no landmarks give the whole frame`() {
        val box = pose(
            landmark(PoseLandmarkType.NOSE, 0.5f, 0.1f),
            landmark(PoseLandmarkType.LEFT_ANKLE, 0.3f, 0.9f),
            landmark(PoseLandmarkType.RIGHT_WRIST, 0.7f, 0.5f),
        ).boundaries
        // The box runs from the smallest to the largest x (0.3 to 0.7) and y (0.1 to 0.9) over the
        // three landmarks.
        assertEquals(RectF(0.3f, 0.1f, 0.7f, 0.9f), box)
        assertEquals(RectF(0f, 0f, 1f, 1f), pose().boundaries)
    }

    @Test
    fun `the hip line's angle to the camera folds by which hip is on the left`() {
        // Hips level in depth face the camera square on: 180 with the left hip on the left, else 0.
        assertEquals(180f, pose(landmark(PoseLandmarkType.LEFT_HIP, 0.4f, 0.5f), landmark(PoseLandmarkType.RIGHT_HIP, 0.6f, 0.5f)).horizontalCameraAngle, 1e-3f)
        assertEquals(0f, pose(landmark(PoseLandmarkType.LEFT_HIP, 0.6f, 0.5f), landmark(PoseLandmarkType.RIGHT_HIP, 0.4f, 0.5f)).horizontalCameraAngle, 1e-3f)
        // Turned 45 degrees: the right hip as far back as it is to the side.
        assertEquals(135f, pose(landmark(PoseLandmarkType.LEFT_HIP, 0.4f, 0.5f, 0f), landmark(PoseLandmarkType.RIGHT_HIP, 0.6f, 0.5f, 0.2f)).horizontalCameraAngle, 1e-3f)
        // With one hip missing, the angle is exactly 0.
        assertEquals(0f, pose(landmark(PoseLandmarkType.LEFT_HIP, 0.4f, 0.5f)).horizontalCameraAngle, 0f)
    }
}
