/*
 * Stand-in for MediaPipe's glutil.EglManager: owns the EGL context that graphs and texture
 * converters share. No GPU here: the context is a plain token shared with the parent.
 */
package com.google.mediapipe.glutil

import javax.microedition.khronos.egl.EGLContext

class EglManager(parentContext: Any?) {
    val context: EGLContext = (parentContext as? EGLContext) ?: object : EGLContext() {
        override fun getGL() = null
    }
    val nativeContext: Long = System.identityHashCode(context).toLong()
    val glMajorVersion: Int = 3

    @Volatile
    var released = false
        private set

    fun release() {
        released = true
    }
}
