// Stand-in for libwebrtc's org.webrtc.HardwareVideoEncoder: a plain holder of the MediaCodec
// encoder's name, formats and key-frame settings; nothing is encoded.
package org.webrtc;

import java.util.Map;

/**
 * Holds its arguments only; the libwebrtc encoder also builds and drives a MediaCodec through
 * initEncode and encode, which this stub lacks.
 */
class HardwareVideoEncoder implements VideoEncoder {
    private final MediaCodecWrapperFactory mediaCodecWrapperFactory;
    private final String codecName;
    private final VideoCodecMimeType codecType;
    private final Integer surfaceColorFormat;
    private final Integer yuvColorFormat;
    private final Map<String, String> params;
    private final int keyFrameIntervalSec;
    private final long forcedKeyFrameNs;
    private final BitrateAdjuster bitrateAdjuster;
    private final EglBase14.Context sharedContext;

    HardwareVideoEncoder(MediaCodecWrapperFactory mediaCodecWrapperFactory, String codecName,
            VideoCodecMimeType codecType, Integer surfaceColorFormat, Integer yuvColorFormat,
            Map<String, String> params, int keyFrameIntervalSec, int forceKeyFrameIntervalMs,
            BitrateAdjuster bitrateAdjuster, EglBase14.Context sharedContext) {
        this.mediaCodecWrapperFactory = mediaCodecWrapperFactory;
        this.codecName = codecName;
        this.codecType = codecType;
        this.surfaceColorFormat = surfaceColorFormat;
        this.yuvColorFormat = yuvColorFormat;
        this.params = params;
        this.keyFrameIntervalSec = keyFrameIntervalSec;
        this.forcedKeyFrameNs = forceKeyFrameIntervalMs * 1_000_000L;
        this.bitrateAdjuster = bitrateAdjuster;
        this.sharedContext = sharedContext;
    }

    @Override
    public String getImplementationName() {
        return codecName;
    }
}
