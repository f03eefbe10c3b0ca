// Stand-in for libwebrtc's org.webrtc.EglRenderer: a plain holder of the EGL context, the target
// surface and the frames handed to it; nothing is drawn. Frames arriving while no surface is
// attached are dropped, as in libwebrtc. A frame rendered into a SurfaceTexture makes that texture
// report a new frame available to its listener, as the GPU's buffer queue does. A frame rendered into
// a Surface goes to the consumer the host registered for surfaces (such as a codec's input surface),
// as the GPU queues it to the surface's consumer; with none it is only counted.
package org.webrtc;

public class EglRenderer implements VideoSink {
    protected final String name;
    private EglBase eglBase;
    private RendererCommon.GlDrawer drawer;
    private Object surface;
    private long framesRendered;
    private long framesDropped;
    private static volatile SurfaceConsumer surfaceConsumer;

    /** Takes the frames drawn into a Surface, in the order they are drawn. */
    public interface SurfaceConsumer {
        void onFrameDrawn(android.view.Surface surface, VideoFrame frame);
    }

    public static void setSurfaceConsumer(SurfaceConsumer consumer) {
        surfaceConsumer = consumer;
    }

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        synchronized (this) {
            if (eglBase != null) {
                throw new IllegalStateException(name + "Already initialized");
            }
            this.eglBase = EglBase.create(sharedContext, configAttributes);
            this.drawer = drawer;
        }
    }

    public void createEglSurface(android.graphics.SurfaceTexture surfaceTexture) {
        synchronized (this) {
            this.surface = surfaceTexture;
        }
    }

    public void createEglSurface(android.view.Surface surface) {
        synchronized (this) {
            this.surface = surface;
        }
    }

    public void releaseEglSurface(Runnable completionCallback) {
        synchronized (this) {
            this.surface = null;
        }
        completionCallback.run();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        android.graphics.SurfaceTexture drawnInto = null;
        android.view.Surface drawnOnto = null;
        synchronized (this) {
            if (eglBase == null || surface == null) {
                framesDropped++;
            } else {
                framesRendered++;
                if (surface instanceof android.graphics.SurfaceTexture) {
                    drawnInto = (android.graphics.SurfaceTexture) surface;
                } else if (surface instanceof android.view.Surface) {
                    drawnOnto = (android.view.Surface) surface;
                }
            }
        }
        if (drawnInto != null) {
            reportFrameAvailable(drawnInto);
        }
        SurfaceConsumer consumer = surfaceConsumer;
        if (drawnOnto != null && consumer != null) {
            consumer.onFrameDrawn(drawnOnto, frame);
        }
    }

    // Android's SurfaceTexture is told of a queued buffer through this native-side entry point.
    private static void reportFrameAvailable(android.graphics.SurfaceTexture surfaceTexture) {
        try {
            java.lang.reflect.Method post = android.graphics.SurfaceTexture.class
                    .getDeclaredMethod("postEventFromNative", java.lang.ref.WeakReference.class);
            post.setAccessible(true);
            post.invoke(null, new java.lang.ref.WeakReference<>(surfaceTexture));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("SurfaceTexture cannot be told of a new frame", e);
        }
    }

    public void release() {
        synchronized (this) {
            if (drawer != null) {
                drawer.release();
                drawer = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            surface = null;
        }
    }
}
