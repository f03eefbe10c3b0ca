/*
 * Bundles the recorder, renderers, EGL display/surface pair and output size used to set up
 * encoding.
 */
package com.privovan.camera

import android.graphics.Matrix
import android.media.MediaRecorder

internal class EncoderConfig(
    val recorder: MediaRecorder?,
    val renderer: SurfaceTextureEglRenderer?,
    val eglContext: EglDisplaySurfacePair,
    val bitmapRenderer: BitmapTextureGlRenderer?,
    val width: Int,
    val height: Int,
) {
    val transform = Matrix()
}
