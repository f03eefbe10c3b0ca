package com.privovan.camera;

import com.privovan.posedetection.Pose;
import com.privovan.posedetection.PoseLandmarkType;

import kotlin.jvm.functions.Function1;

/**
 * Reads one coordinate of a fixed PoseLandmarkType from a Pose, with index choosing the
 * coordinate. Indexes 0–3 give the world X, Y, Z and visibility. Indexes 4–6 give X, Y and Z. Any
 * other index gives landmarkVisibility, so both 7 and 12 return visibility. One instance per
 * landmark and index lets each column be read with the same Function1 shape.
 */
public final class PoseLandmarkDispatcher implements Function1 {
    public final int index;
    public final PoseLandmarkType type;

    public PoseLandmarkDispatcher(PoseLandmarkType poseLandmarkType, int i) {
        this.index = i;
        this.type = poseLandmarkType;
    }

    @Override
    public final Object invoke(Object p1) {
        int i = index;
        PoseLandmarkType landmarkType = type;
        Pose it = (Pose) p1;
        switch (i) {
            case 0:
                return PoseDetectionDataLogger.landmarkWorldX(landmarkType, it);
            case 1:
                return PoseDetectionDataLogger.landmarkWorldY(landmarkType, it);
            case 2:
                return PoseDetectionDataLogger.landmarkWorldZ(landmarkType, it);
            case 3:
                return PoseDetectionDataLogger.landmarkWorldVisibility(landmarkType, it);
            case 4:
                return PoseDetectionDataLogger.landmarkX(landmarkType, it);
            case 5:
                return PoseDetectionDataLogger.landmarkY(landmarkType, it);
            case 6:
                return PoseDetectionDataLogger.landmarkZ(landmarkType, it);
            default:
                return PoseDetectionDataLogger.landmarkVisibility(landmarkType, it);
        }
    }
}
