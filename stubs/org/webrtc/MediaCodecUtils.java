// Stand-in for libwebrtc's org.webrtc.MediaCodecUtils: colour formats and codec checks over the
// platform's MediaCodecInfo, and the H.264 SDP parameters of the two profiles.
package org.webrtc;

import android.media.MediaCodecInfo;
import java.util.HashMap;
import java.util.Map;

class MediaCodecUtils {
    static final int COLOR_FormatYUV420Planar = 0x13;
    static final int COLOR_FormatYUV420SemiPlanar = 0x15;
    static final int COLOR_QCOM_FormatYUV420SemiPlanar = 0x7FA30C00;
    static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7FA30C04;
    static final int COLOR_FormatSurface = 0x7F000789;

    static final int[] ENCODER_COLOR_FORMATS = {
        COLOR_FormatYUV420Planar,
        COLOR_FormatYUV420SemiPlanar,
        COLOR_QCOM_FormatYUV420SemiPlanar,
        COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m,
    };

    static final int[] TEXTURE_COLOR_FORMATS = {COLOR_FormatSurface};

    /** The first of the supported formats, in their order, that the codec offers; null if none. */
    static Integer selectColorFormat(int[] supportedColorFormats, MediaCodecInfo.CodecCapabilities capabilities) {
        for (int supported : supportedColorFormats) {
            for (int offered : capabilities.colorFormats) {
                if (offered == supported) {
                    return offered;
                }
            }
        }
        return null;
    }

    static boolean codecSupportsType(MediaCodecInfo info, VideoCodecMimeType type) {
        for (String mimeType : info.getSupportedTypes()) {
            if (type.mimeType().equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, String> getCodecProperties(VideoCodecMimeType type, boolean highProfile) {
        Map<String, String> properties = new HashMap<>();
        if (type == VideoCodecMimeType.H264) {
            properties.put(H264Utils.H264_FMTP_LEVEL_ASYMMETRY_ALLOWED, "1");
            properties.put(H264Utils.H264_FMTP_PACKETIZATION_MODE, "1");
            properties.put(H264Utils.H264_FMTP_PROFILE_LEVEL_ID,
                    highProfile ? H264Utils.H264_CONSTRAINED_HIGH_3_1 : H264Utils.H264_CONSTRAINED_BASELINE_3_1);
        }
        return properties;
    }
}
