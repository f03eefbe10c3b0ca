// Stand-in for libwebrtc's org.webrtc.MediaCodecWrapperFactory: where hardware codecs come from.
package org.webrtc;

interface MediaCodecWrapperFactory {
}
