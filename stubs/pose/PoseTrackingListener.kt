/*
 * Stand-in for the vendor pose SDK's PoseTrackingListener: receives one output of PoseTracking
 * (the frame message or its JSON string).
 */
package pose

fun interface PoseTrackingListener {
    operator fun invoke(output: Any)
}
