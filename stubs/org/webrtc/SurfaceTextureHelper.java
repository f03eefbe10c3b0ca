// Stand-in for libwebrtc's org.webrtc.SurfaceTextureHelper: a plain holder of the capture thread's
// name and EGL context; capturers of this stand-in deliver frames on their own thread.
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;
    private final EglBase.Context sharedContext;
    private volatile boolean disposed;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    String getThreadName() {
        return threadName;
    }

    public void dispose() {
        disposed = true;
    }
}
