/*
 * Enumerates the seventeen body points a pose landmark can refer to: the nose plus left and right
 * ankles, elbows, foot indexes, heels, hips, knees, shoulders and wrists. Each constant carries a
 * Moshi @Json name equal to its own identifier, which fixes the serialized string
 * PoseLandmarkJsonAdapter reads and writes.
 */
package com.privovan.posedetection

import com.squareup.moshi.Json

/**
 * Detection landmarks
 */
enum class PoseLandmarkType {
    @Json(name = "NOSE")
    NOSE,
    @Json(name = "LEFT_ANKLE")
    LEFT_ANKLE,
    @Json(name = "LEFT_ELBOW")
    LEFT_ELBOW,
    @Json(name = "LEFT_FOOT_INDEX")
    LEFT_FOOT_INDEX,
    @Json(name = "LEFT_HEEL")
    LEFT_HEEL,
    @Json(name = "LEFT_HIP")
    LEFT_HIP,
    @Json(name = "LEFT_KNEE")
    LEFT_KNEE,
    @Json(name = "LEFT_SHOULDER")
    LEFT_SHOULDER,
    @Json(name = "LEFT_WRIST")
    LEFT_WRIST,
    @Json(name = "RIGHT_ANKLE")
    RIGHT_ANKLE,
    @Json(name = "RIGHT_ELBOW")
    RIGHT_ELBOW,
    @Json(name = "RIGHT_FOOT_INDEX")
    RIGHT_FOOT_INDEX,
    @Json(name = "RIGHT_HEEL")
    RIGHT_HEEL,
    @Json(name = "RIGHT_HIP")
    RIGHT_HIP,
    @Json(name = "RIGHT_KNEE")
    RIGHT_KNEE,
    @Json(name = "RIGHT_SHOULDER")
    RIGHT_SHOULDER,
    @Json(name = "RIGHT_WRIST")
    RIGHT_WRIST
}
