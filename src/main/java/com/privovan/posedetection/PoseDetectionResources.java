/*
 * Uninstantiable holder class; its private constructor prevents creating any instances.
 */
package com.privovan.posedetection;

/** Resource holder for the pose-detection plugin. */
public final class PoseDetectionResources {

    private PoseDetectionResources() {
    }
}
