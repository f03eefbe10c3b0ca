/*
 * Stand-in for the vendor pose SDK's PoseResultGlRenderer: draws pose results over the preview
 * (its viewport size is kept; there is no GPU here).
 */
package overlay

class PoseResultGlRenderer(val width: Int, val height: Int)
