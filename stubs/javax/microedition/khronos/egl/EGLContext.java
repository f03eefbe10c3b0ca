/*
 * Stand-in for Android's khronos EGL context class (javax.microedition.khronos.egl.EGLContext),
 * which loads the GPU driver's EGL binding in native code when the class is first used. The host
 * has no GPU driver: contexts here are plain objects that the pipeline hands around, and there is
 * no EGL implementation to return.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    public static EGL getEGL() {
        throw new UnsupportedOperationException("No EGL driver on this host");
    }

    public abstract GL getGL();
}
