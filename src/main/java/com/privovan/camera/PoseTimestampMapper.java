/*
 * Maps a Pose to a value for the detection logger, picked by variant. Variant 0 gives the pose
 * time relative to the video start, variant 1 gives the pose time minus the total pause, and any
 * other variant gives the logger's setId without reading the pose.
 */
package com.privovan.camera;

import com.privovan.posedetection.Pose;

import kotlin.jvm.functions.Function1;

public final class PoseTimestampMapper extends kotlin.jvm.internal.Lambda implements Function1 {
    public final int variant;
    public final PoseDetectionDataLogger logger;

    public PoseTimestampMapper(PoseDetectionDataLogger poseDetectionDataLogger, int variant) {
        super(1);
        this.variant = variant;
        this.logger = poseDetectionDataLogger;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                Pose pose = (Pose) value;
                // For example, a pose at 5,000 with recording started at 3,000 gives 2,000. A pose
                // older than the start gives a negative result.
                return Long.valueOf(pose.getTimestamp() - this.logger.getVideoRecordingStartTimeMs().get());
            }
            case 1: {
                Pose pose = (Pose) value;
                return Long.valueOf(pose.getTimestamp() - this.logger.getTotalPauseDurationMs().get());
            }
            default:
                return this.logger.getSetId();
        }
    }
}
