/*
 * Stand-in for the vendor pose SDK's ExternalFrameConfig: settings for frames pushed in from
 * outside the pipeline.
 */
package vision

class ExternalFrameConfig(val maxFramesInFlight: Int = 1)
