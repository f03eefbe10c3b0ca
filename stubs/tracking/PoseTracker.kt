/*
 * Stand-in for the vendor pose SDK's PoseTracker: the model settings the legacy tracker starts
 * its graph with.
 */
package tracking

class PoseTracker(
    val modelComplexity: Int = 1,
    val smoothLandmarks: Boolean = true,
)
