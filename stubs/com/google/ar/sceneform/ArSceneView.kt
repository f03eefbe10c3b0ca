/*
 * Stand-in for Sceneform's ArSceneView (a renderer over the ARCore camera feed, not served here).
 * There is no camera: a run feeds each ARCore frame with onFrame, which while the view is resumed
 * becomes arFrame and updates the scene. Nothing is drawn.
 */
package com.google.ar.sceneform

import android.content.Context
import android.view.SurfaceView
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.sceneform.rendering.PlaneRenderer

class ArSceneView(context: Context) : SurfaceView(context) {
    class LightEstimationConfig(val mode: Config.LightEstimationMode)

    val scene = Scene()
    val planeRenderer = PlaneRenderer()
    val lightEstimationConfig = LightEstimationConfig(Config.LightEstimationMode.ENVIRONMENTAL_HDR)
    var session: Session? = null
    var arFrame: Frame? = null
        private set

    fun resume() {
        session?.resume()
    }

    fun pause() {
        session?.pause()
    }

    fun onFrame(frame: Frame) {
        if (session?.isResumed != true) return
        arFrame = frame
        scene.dispatchUpdate(FrameTime())
    }
}
