/*
 * Reads one value of one body landmark from a Pose, with the landmark type fixed at construction
 * and the value picked by variant. Variants 0 to 3 give x, y, z and visibility. Variants 4 to 6
 * and the default give the world x, y, z and world visibility. A pose whose landmark map lacks the
 * type yields null and does not fail.
 */
package com.privovan.camera;

import com.privovan.posedetection.Pose;
import com.privovan.posedetection.PoseLandmark;
import com.privovan.posedetection.PoseLandmarkType;

import kotlin.jvm.functions.Function1;

public final class LandmarkValueGetter extends kotlin.jvm.internal.Lambda implements Function1 {
    public final int variant;
    public final PoseLandmarkType $type;

    public LandmarkValueGetter(PoseLandmarkType poseLandmarkType, int variant) {
        super(1);
        this.variant = variant;
        this.$type = poseLandmarkType;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                Pose pose = (Pose) value;
                PoseLandmark poseLandmark = (PoseLandmark) pose.getLandmarks().get(this.$type);
                // Float.valueOf boxes the primitive so it can share the nullable Object return
                // with the missing-landmark case.
                return poseLandmark != null ? Float.valueOf(poseLandmark.getX()) : null;
            }
            case 1: {
                Pose pose = (Pose) value;
                PoseLandmark poseLandmark = (PoseLandmark) pose.getLandmarks().get(this.$type);
                return poseLandmark != null ? Float.valueOf(poseLandmark.getY()) : null;
            }
            case 2: {
                Pose pose = (Pose) value;
                PoseLandmark poseLandmark = (PoseLandmark) pose.getLandmarks().get(this.$type);
                return poseLandmark != null ? Float.valueOf(poseLandmark.getZ()) : null;
            }
            case 3: {
                Pose pose = (Pose) value;
                PoseLandmark poseLandmark = (PoseLandmark) pose.getLandmarks().get(this.$type);
                return poseLandmark != null ? Float.valueOf(poseLandmark.getVisibility()) : null;
            }
            case 4: {
                Pose pose = (Pose) value;
                PoseLandmark poseLandmark = (PoseLandmark) pose.getLandmarks().get(this.$type);
                return poseLandmark != null ? Float.valueOf(poseLandmark.getWorldX()) : null;
            }
            case 5: {
                Pose pose = (Pose) value;
                PoseLandmark poseLandmark = (PoseLandmark) pose.getLandmarks().get(this.$type);
                return poseLandmark != null ? Float.valueOf(poseLandmark.getWorldY()) : null;
            }
            case 6: {
                Pose pose = (Pose) value;
                PoseLandmark poseLandmark = (PoseLandmark) pose.getLandmarks().get(this.$type);
                return poseLandmark != null ? Float.valueOf(poseLandmark.getWorldZ()) : null;
            }
            // Variant 7 and any number outside 0 to 6 read world visibility here.
            default: {
                Pose pose = (Pose) value;
                PoseLandmark poseLandmark = (PoseLandmark) pose.getLandmarks().get(this.$type);
                return poseLandmark != null ? Float.valueOf(poseLandmark.getWorldVisibility()) : null;
            }
        }
    }
}
