// Stand-in for libwebrtc's org.webrtc.H264Utils: H.264 SDP parameter names and the profile test.
package org.webrtc;

import java.util.Map;

class H264Utils {
    static final String H264_FMTP_PROFILE_LEVEL_ID = "profile-level-id";
    static final String H264_FMTP_LEVEL_ASYMMETRY_ALLOWED = "level-asymmetry-allowed";
    static final String H264_FMTP_PACKETIZATION_MODE = "packetization-mode";
    static final String H264_CONSTRAINED_HIGH_3_1 = "640c1f";
    static final String H264_CONSTRAINED_BASELINE_3_1 = "42e01f";

    /** Same profile: the profile_idc and constraint bytes of profile-level-id agree (level ignored). */
    static boolean isSameH264Profile(Map<String, String> params1, Map<String, String> params2) {
        return profileOf(params1).equalsIgnoreCase(profileOf(params2));
    }

    private static String profileOf(Map<String, String> params) {
        String profileLevelId = params.get(H264_FMTP_PROFILE_LEVEL_ID);
        if (profileLevelId == null || profileLevelId.length() != 6) {
            profileLevelId = H264_CONSTRAINED_BASELINE_3_1;
        }
        return profileLevelId.substring(0, 4);
    }
}
