/*
 * Stand-in for the vendor pose SDK's TextureFrameListener: told of each frame an external texture
 * renderer has drawn.
 */
package render

import com.google.mediapipe.framework.TextureFrame

fun interface TextureFrameListener {
    fun onNewFrame(frame: TextureFrame?)
}
