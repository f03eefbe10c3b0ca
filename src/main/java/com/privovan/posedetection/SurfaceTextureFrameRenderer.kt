/*
 * A contract for drawing frames of a chosen type onto an attached SurfaceTexture.
 */
package com.privovan.posedetection

import android.graphics.SurfaceTexture

interface SurfaceTextureFrameRenderer<Frame> {

    fun attachSurface(surfaceTexture: SurfaceTexture)
    fun render(frame: Frame)
    /**
     * Returns null when no brightness level is available.
     */
    fun getLastVideoFrameBrightnessLevel(): Float?
}
