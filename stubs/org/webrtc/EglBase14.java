// Stand-in for libwebrtc's org.webrtc.EglBase14: the EGL 1.4 flavour of EglBase.
package org.webrtc;

public interface EglBase14 extends EglBase {
    interface Context extends EglBase.Context {
    }

    @Override
    Context getEglBaseContext();
}
