// Stand-in for libwebrtc's org.webrtc.VideoEncoderFallback: a primary encoder with a fallback.
package org.webrtc;

/**
 * Unlike libwebrtc's, it never switches to the fallback on failure.
 */
public class VideoEncoderFallback implements VideoEncoder {
    private final VideoEncoder fallback;
    private final VideoEncoder primary;

    public VideoEncoderFallback(VideoEncoder fallback, VideoEncoder primary) {
        this.fallback = fallback;
        this.primary = primary;
    }

    @Override
    public String getImplementationName() {
        return primary.getImplementationName() + " (fallback: " + fallback.getImplementationName() + ")";
    }
}
