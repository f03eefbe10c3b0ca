/*
 * Stand-in for the vendor pose SDK's EglManager: owns the EGL core whose context the pipeline's
 * renderers and graph share. No GPU here: the context is a plain token.
 */
package render

import javax.microedition.khronos.egl.EGLContext

class EglCore {
    val eglContext: EGLContext = object : EGLContext() {
        override fun getGL() = null
    }
}

class EglManager {
    val eglCore = EglCore()
}
