/*
 * Stand-in for the vendor pose SDK's SurfaceViewRenderer: the GLSurfaceView renderer of the pose
 * preview. No GPU here: it keeps the texture target and counts drawn frames.
 */
package render

import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class SurfaceViewRenderer : GLSurfaceView.Renderer {
    var program: Int = 0
    var textureTarget: Int = 0
    var framesDrawn = 0
        private set

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = 1
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {}

    override fun onDrawFrame(gl: GL10?) {
        framesDrawn++
    }
}
