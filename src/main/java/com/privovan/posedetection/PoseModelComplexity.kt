/*
 * Lists model complexity levels, each tied to a fixed integer index.
 */
package com.privovan.posedetection

/**
 * Pose detection model complexity.
 *
 * @property index The index representing the model
 */
enum class PoseModelComplexity(val index: Int) {
    Lite(0),
    Full(1),
    Heavy(2),
    Asensei(3)
}
