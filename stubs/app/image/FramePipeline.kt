/*
 * Stand-in for the vendor pose SDK's FramePipeline: a pipeline that is initialized with a vision
 * config and shut down.
 */
package app.image

import android.content.Context
import vision.VisionConfig

interface FramePipeline {
    suspend fun initialize(context: Context, config: VisionConfig)
    suspend fun shutdown()
}
