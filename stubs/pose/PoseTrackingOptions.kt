/*
 * Stand-in for the vendor pose SDK's PoseTrackingOptions: the graph's side-packet settings.
 */
package pose

class PoseTrackingOptions(
    val modelComplexity: Int = 1,
    val smoothLandmarks: Boolean = true,
    val enableSpine: Boolean = false,
)
