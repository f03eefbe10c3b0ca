// Stand-in for libwebrtc's org.webrtc.SoftwareVideoEncoderFactory: plain libvpx encoders for VP8
// and VP9, none for other codecs.
package org.webrtc;

import java.util.HashMap;

/**
 * Encoders made here only report a name, while libwebrtc's native libvpx encoders actually encode.
 */
public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        if (VideoCodecMimeType.VP8.name().equalsIgnoreCase(info.name)) {
            return () -> "libvpx VP8";
        }
        if (VideoCodecMimeType.VP9.name().equalsIgnoreCase(info.name)) {
            return () -> "libvpx VP9";
        }
        return null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[] {
            new VideoCodecInfo(VideoCodecMimeType.VP8.name(), new HashMap<>()),
            new VideoCodecInfo(VideoCodecMimeType.VP9.name(), new HashMap<>()),
        };
    }
}
