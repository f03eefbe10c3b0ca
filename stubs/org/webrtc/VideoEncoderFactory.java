// Stand-in for libwebrtc's org.webrtc.VideoEncoderFactory: makes encoders for the codecs it lists.
package org.webrtc;

public interface VideoEncoderFactory {
    VideoEncoder createEncoder(VideoCodecInfo info);

    VideoCodecInfo[] getSupportedCodecs();
}
