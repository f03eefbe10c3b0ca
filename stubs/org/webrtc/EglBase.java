// Stand-in for libwebrtc's org.webrtc.EglBase: a plain holder of an EGL context and its config;
// no display or GL context is made.
package org.webrtc;

public interface EglBase {
    interface Context {
        long getNativeEglContext();
    }

    int EGL_OPENGL_ES2_BIT = 4;
    int EGL_RECORDABLE_ANDROID = 0x3142;
    int[] CONFIG_PLAIN = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, EGL_OPENGL_ES2_BIT, 0x3038};
    int[] CONFIG_RGBA = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3021, 8, 0x3040, EGL_OPENGL_ES2_BIT, 0x3038};
    int[] CONFIG_RECORDABLE = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1,
            0x3038};

    static EglBase create() {
        return new PlainEglBase(null, CONFIG_PLAIN);
    }

    static EglBase create(Context sharedContext) {
        return new PlainEglBase(sharedContext, CONFIG_PLAIN);
    }

    static EglBase create(Context sharedContext, int[] configAttributes) {
        return new PlainEglBase(sharedContext, configAttributes);
    }

    Context getEglBaseContext();

    void release();
}

/** The one EglBase14 of this stand-in: it holds its shared context and config attributes. */
final class PlainEglBase implements EglBase14 {
    private static long nextHandle = 1;

    private final EglBase.Context sharedContext;
    private final int[] configAttributes;
    private final long handle;
    private final EglBase14.Context context;

    PlainEglBase(EglBase.Context sharedContext, int[] configAttributes) {
        this.sharedContext = sharedContext;
        this.configAttributes = configAttributes;
        synchronized (PlainEglBase.class) {
            this.handle = nextHandle++;
        }
        this.context = () -> handle;
    }

    @Override
    public EglBase14.Context getEglBaseContext() {
        return context;
    }

    @Override
    public void release() {
    }
}
