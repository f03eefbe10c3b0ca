// Stand-in for libwebrtc's org.webrtc.DefaultVideoDecoderFactory: a plain decoder factory that
// lists the software codecs and holds the EGL context hardware decoders would share.
package org.webrtc;

import java.util.HashMap;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    private final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[] {
            new VideoCodecInfo(VideoCodecMimeType.VP8.name(), new HashMap<>()),
            new VideoCodecInfo(VideoCodecMimeType.VP9.name(), new HashMap<>()),
        };
    }
}
