// Stand-in for libwebrtc's org.webrtc.GlRectDrawer: a plain drawer holder; nothing is drawn.
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
    @Override
    public void release() {
    }
}
