/*
 * Stand-in for the vendor pose SDK's pose preview views: a GLSurfaceView that shows the input
 * image with the latest pose result drawn over it, the EGL context factory that shares the
 * pipeline's context, and the SurfaceHolder callback that follows the surface's size.
 */
package pose

import android.content.Context
import android.opengl.GLSurfaceView
import android.view.SurfaceHolder
import overlay.PoseResultGlRenderer
import render.SurfaceViewRenderer
import vision.ScaleType
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

class PoseGlSurfaceView(context: Context) : GLSurfaceView(context) {
    @set:JvmName("setPoseRenderer")
    @get:JvmName("getPoseRenderer")
    var renderer: SurfaceViewRenderer? = null
    var scale: ScaleType = ScaleType.FILL
    var resultRenderer: PoseResultGlRenderer? = null
    var drawsInputImage = false
    var mirroredX = false
    var mirroredY = false

    @Volatile
    var latestResult: PoseResult? = null

    fun setSolutionResultRenderer(resultRenderer: PoseResultGlRenderer) {
        this.resultRenderer = resultRenderer
    }

    fun setRenderInputImage(render: Boolean) {
        drawsInputImage = render
    }

    fun setFlipX(flip: Boolean) {
        mirroredX = flip
    }

    fun setFlipY(flip: Boolean) {
        mirroredY = flip
    }

    fun setRenderData(result: PoseResult) {
        latestResult = result
    }
}

class SharedEglContextFactory(
    private val view: GLSurfaceView,
    private val glMajorVersion: Int,
    private val sharedContext: EGLContext?,
) : GLSurfaceView.EGLContextFactory {
    override fun createContext(egl: EGL10, display: EGLDisplay, config: EGLConfig): EGLContext {
        val attributes = intArrayOf(0x3098 /* EGL_CONTEXT_CLIENT_VERSION */, glMajorVersion, EGL10.EGL_NONE)
        return egl.eglCreateContext(display, config, sharedContext ?: EGL10.EGL_NO_CONTEXT, attributes)
    }

    override fun destroyContext(egl: EGL10, display: EGLDisplay, context: EGLContext) {
        egl.eglDestroyContext(display, context)
    }
}

class SurfaceHolderCallback(private val view: GLSurfaceView, private val kind: Int) : SurfaceHolder.Callback {
    var width = 0
        private set
    var height = 0
        private set

    override fun surfaceCreated(holder: SurfaceHolder) {}

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
