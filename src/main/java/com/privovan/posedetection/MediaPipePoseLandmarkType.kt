/*
 * Maps each MediaPipe pose landmark to its position, 0 to 32, in MediaPipe's landmark list. The
 * declaration order differs from the index order, so lookups must use mediaPipeIndex, never the
 * ordinal.
 */
package com.privovan.posedetection

/**
 * Google MediaPipe landmark types with their index in the MediaPipe landmark list.
 */
enum class MediaPipePoseLandmarkType(
    val mediaPipeIndex: Int
) {
    NOSE(0),
    LEFT_EYE_INNER(1),
    LEFT_EYE(2),
    LEFT_EYE_OUTER(3),
    RIGHT_EYE_INNER(4),
    RIGHT_EYE(5),
    RIGHT_EYE_OUTER(6),
    LEFT_EAR(7),
    RIGHT_EAR(8),
    MOUTH_LEFT(9),
    MOUTH_RIGHT(10),
    /**
     * For example, LEFT_ANKLE has ordinal 11 but list index 27.
     */
    LEFT_ANKLE(27),
    LEFT_ELBOW(13),
    LEFT_INDEX(19),
    LEFT_THUMB(21),
    LEFT_FOOT_INDEX(31),
    LEFT_HEEL(29),
    LEFT_HIP(23),
    LEFT_KNEE(25),
    LEFT_SHOULDER(11),
    LEFT_WRIST(15),
    RIGHT_ANKLE(28),
    RIGHT_ELBOW(14),
    RIGHT_INDEX(20),
    RIGHT_THUMB(22),
    RIGHT_FOOT_INDEX(32),
    RIGHT_HEEL(30),
    RIGHT_HIP(24),
    RIGHT_KNEE(26),
    RIGHT_SHOULDER(12),
    RIGHT_WRIST(16),
    RIGHT_PINKY(18),
    LEFT_PINKY(17),
}
