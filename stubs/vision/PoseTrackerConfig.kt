/*
 * Stand-in for the vendor pose SDK's PoseTrackerConfig: enabled turns on person tracking across
 * frames; enableSpineTracking adds the spine points to the pose graph.
 */
package vision

class PoseTrackerConfig {
    var enabled: Boolean = true
    var enableSpineTracking: Boolean = false
}
