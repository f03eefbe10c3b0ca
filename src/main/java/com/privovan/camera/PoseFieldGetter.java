/*
 * Reads one field of a Pose, picked by variant, so each field extractor is a shared static
 * instance and not a class of its own. Every instance takes one argument. invoke casts that
 * argument to Pose in every variant except 10 and 11, which return null without reading it.
 */
package com.privovan.camera;

import com.privovan.posedetection.Pose;

import kotlin.jvm.functions.Function1;

public final class PoseFieldGetter extends kotlin.jvm.internal.Lambda implements Function1 {
    public final int variant;
    /**
     * Each constant's second argument selects its switch case, so a name and its case number must
     * stay matched. For example, frameWidthGetter uses 13, which falls to the default case.
     */
    public static final PoseFieldGetter frameHeightGetter = new PoseFieldGetter(1, 0);
    public static final PoseFieldGetter frameMirroredGetter = new PoseFieldGetter(1, 1);
    public static final PoseFieldGetter modelComplexityGetter = new PoseFieldGetter(1, 2);
    public static final PoseFieldGetter estimationDurationGetter = new PoseFieldGetter(1, 3);
    public static final PoseFieldGetter sourceAppVersionGetter = new PoseFieldGetter(1, 4);
    public static final PoseFieldGetter brightnessLevelGetter = new PoseFieldGetter(1, 5);
    public static final PoseFieldGetter sourceBuildNumberGetter = new PoseFieldGetter(1, 6);
    public static final PoseFieldGetter osVersionGetter = new PoseFieldGetter(1, 7);
    public static final PoseFieldGetter deviceModelGetter = new PoseFieldGetter(1, 8);
    public static final PoseFieldGetter batteryLevelGetter = new PoseFieldGetter(1, 9);
    /**
     * These two read nothing and always return null, whatever the argument.
     */
    public static final PoseFieldGetter noopGetter = new PoseFieldGetter(1, 10);
    public static final PoseFieldGetter noopGetter2 = new PoseFieldGetter(1, 11);
    public static final PoseFieldGetter frameIdGetter = new PoseFieldGetter(1, 12);
    public static final PoseFieldGetter frameWidthGetter = new PoseFieldGetter(1, 13);

    public PoseFieldGetter(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                Pose pose = (Pose) value;
                return pose.getFrameHeight();
            }
            case 1: {
                Pose pose = (Pose) value;
                return pose.isFrameMirrored();
            }
            case 2: {
                Pose pose = (Pose) value;
                return pose.getModelComplexity();
            }
            case 3: {
                Pose pose = (Pose) value;
                return pose.getEstimationDuration();
            }
            case 4: {
                Pose pose = (Pose) value;
                return pose.getSourceAppVersion();
            }
            case 5: {
                Pose pose = (Pose) value;
                return pose.getFrameBrightnessLevel();
            }
            case 6: {
                Pose pose = (Pose) value;
                return pose.getSourceBuildNumber();
            }
            case 7: {
                Pose pose = (Pose) value;
                // Cases 7 to 9 go through getDeviceInfo and do not read a field of the pose
                // itself.
                return pose.getDeviceInfo().getOsVersion();
            }
            case 8: {
                Pose pose = (Pose) value;
                return pose.getDeviceInfo().getModel();
            }
            case 9: {
                Pose pose = (Pose) value;
                return pose.getDeviceInfo().getBatteryLevel();
            }
            case 10:
                return null;
            case 11:
                return null;
            case 12: {
                Pose pose = (Pose) value;
                return pose.getFrameId();
            }
            // Case 13 and any number not listed land here and return the frame width, so an
            // unknown variant does not fail but yields the width.
            default: {
                Pose pose = (Pose) value;
                return pose.getFrameWidth();
            }
        }
    }
}
