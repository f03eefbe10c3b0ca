/*
 * Stand-in for MediaPipe's TextureFrame: a GPU texture with its size and timestamp (ms).
 */
package com.google.mediapipe.framework

interface TextureFrame {
    val textureName: Int
    val width: Int
    val height: Int
    val timestamp: Long
    fun release()
}

/** Stand-in for MediaPipe's AppTextureFrame: a texture the host code produced. */
class AppTextureFrame(
    override val textureName: Int,
    override val width: Int,
    override val height: Int,
    override val timestamp: Long,
) : TextureFrame {
    @Volatile
    var released = false
        private set

    override fun release() {
        released = true
    }
}
