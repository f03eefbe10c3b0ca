// Stand-in for libwebrtc's org.webrtc.RendererCommon: the drawer type that renderers take.
package org.webrtc;

public class RendererCommon {
    public interface GlDrawer {
        void release();
    }
}
