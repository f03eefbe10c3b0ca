// Stand-in for libwebrtc's org.webrtc.VideoDecoderFactory: lists the codecs it decodes.
package org.webrtc;

public interface VideoDecoderFactory {
    VideoCodecInfo[] getSupportedCodecs();
}
