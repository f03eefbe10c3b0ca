package com.privovan.camera;

import com.privovan.posedetection.Pose;

import kotlin.jvm.functions.Function1;

/**
 * Maps a Pose to a value through one static PoseDetectionDataLogger helper, chosen by index and
 * applied with the stored logger. Index 0 uses relativeTimestamp, index 1 uses setIdValue, and any
 * other index, such as 2 or 5, uses recordingRelativeTimestamp.
 */
public final class PoseLogDispatcher implements Function1 {
    public final int index;
    public final PoseDetectionDataLogger logger;

    public PoseLogDispatcher(PoseDetectionDataLogger poseDetectionDataLogger, int i) {
        this.index = i;
        this.logger = poseDetectionDataLogger;
    }

    @Override
    public final Object invoke(Object p1) {
        int i = index;
        PoseDetectionDataLogger dataLogger = logger;
        // An argument that is not a Pose fails here with a ClassCastException.
        Pose it = (Pose) p1;
        switch (i) {
            case 0:
                return PoseDetectionDataLogger.relativeTimestamp(dataLogger, it);
            case 1:
                return PoseDetectionDataLogger.setIdValue(dataLogger, it);
            default:
                return PoseDetectionDataLogger.recordingRelativeTimestamp(dataLogger, it);
        }
    }
}
