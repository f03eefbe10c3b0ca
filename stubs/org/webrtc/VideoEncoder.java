// Stand-in for libwebrtc's org.webrtc.VideoEncoder: a plain encoder, known by its implementation name.
package org.webrtc;

public interface VideoEncoder {
    String getImplementationName();
}
