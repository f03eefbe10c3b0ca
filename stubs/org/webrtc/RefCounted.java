// Stand-in for libwebrtc's org.webrtc.RefCounted: retain/release of a shared frame buffer.
package org.webrtc;

public interface RefCounted {
    void retain();

    void release();
}
