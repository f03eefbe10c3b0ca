/*
 * Stand-in for Sceneform's ArSceneView (a renderer over the ARCore camera feed, not served here).
 * Each ARCore frame fed to onFrame while the view is resumed becomes arFrame and updates the
 * scene. When the device has surroundings (Session.surroundings, a run's setting), the view takes
 * a frame from its session every display frame (16 ms) while resumed, as Sceneform does; otherwise
 * a test feeds them. Nothing is drawn.
 */
package com.google.ar.sceneform

import android.content.Context
import android.os.Handler
import android.os.Looper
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

    private val frameHandler = Handler(Looper.getMainLooper())
    private val frameCallback = object : Runnable {
        override fun run() {
            val session = session?.takeIf { it.isResumed } ?: return
            onFrame(session.update())
            frameHandler.postDelayed(this, FRAME_MILLIS)
        }
    }

    fun resume() {
        session?.resume()
        if (Session.surroundings != null) {
            frameHandler.removeCallbacks(frameCallback)
            frameHandler.postDelayed(frameCallback, FRAME_MILLIS)
        }
    }

    fun pause() {
        session?.pause()
        frameHandler.removeCallbacks(frameCallback)
    }

    fun onFrame(frame: Frame) {
        if (session?.isResumed != true) return
        arFrame = frame
        scene.dispatchUpdate(FrameTime())
    }

    private companion object {
        const val FRAME_MILLIS = 16L
    }
}
